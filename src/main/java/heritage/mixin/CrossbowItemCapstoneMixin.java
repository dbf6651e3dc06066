package heritage.mixin;

import heritage.talents.one.CapstoneArrowUtil;
import heritage.talents.one.OneTalentBonuses;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1309;
import net.minecraft.class_1665;
import net.minecraft.class_1676;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1764.class)
public abstract class CrossbowItemCapstoneMixin {

	/**
	 * Makes class attack talents reduce crossbow full-charge time.
	 */
	@Inject(
		method = "method_7775",
		at = @At("RETURN"),
		cancellable = true
	)
	private static void heritage$applyClassAttackCrossbowDrawSpeed(
		class_1799 stack,
		class_1309 user,
		CallbackInfoReturnable<Integer> cir
	) {
		if (!(user instanceof class_3222 player)) {
			return;
		}

		float bonus = OneTalentBonuses.getClassAttackDrawSpeedBonus(player);
		if (bonus <= 0.0f) {
			return;
		}

		// The vanilla charge time is clamped to at least 1 tick before dividing.
		int original = Math.max(1, cir.getReturnValue());
		// The bonus divides the charge time. For example, 25 ticks with a 0.25 bonus become 20.
		// The result never drops below 1 tick.
		cir.setReturnValue(Math.max(1, Math.round((float) original / (1.0f + bonus))));
	}

	/**
	 * Stores the ammo stack before vanilla consumes it (same pattern as bow).
	 */
	@Unique
	private static final Map<UUID, class_1799> heritage$PRE_CROSSBOW_AMMO =
		new ConcurrentHashMap<>();
	/**
	 * Charged state is keyed by player UUID, alongside the ammo cache. Both maps are filled only
	 * for players with the capstone mastery bonus.
	 */
	@Unique
	private static final Map<UUID, Boolean> heritage$PRE_CROSSBOW_CHARGED =
		new ConcurrentHashMap<>();

	// ── Arrow spawning: speed boost ───────────────────────────────────────────

	/**
	 * Speeds up crossbow arrows and changes the pickup rule for arrows shot
	 * from capstone infinite ammo.
	 */
	@Inject(method = "method_7763", at = @At("TAIL"))
	private void heritage$boostCrossbowArrowSpeed(
		class_1309 shooter,
		class_1676 projectile,
		int index, float speed, float divergence, float yaw, class_1309 target,
		CallbackInfo ci
	) {
		if (!(shooter instanceof class_3222 player)) {
			return;
		}

		if (!OneTalentBonuses.hasCapstoneArrowMasteryBonus(player)) {
			return;
		}

		if (!(projectile instanceof class_1665 persistentProjectile)) {
			return;
		}

		persistentProjectile.method_18799(persistentProjectile.method_18798().method_1021(1.15));

		// Entries in this map are written at HEAD of method_7840 and kept until the next load. A
		// missing entry leaves the vanilla pickup rule.
		class_1799 cachedAmmo = heritage$PRE_CROSSBOW_AMMO.get(player.method_5667());
		if (CapstoneArrowUtil.isCapstoneInfiniteArrow(cachedAmmo)) {
			((PersistentProjectileEntityAccessor) persistentProjectile).heritage$setPickupType(
				class_1665.class_1666.field_7592
			);
		}
	}

	// ── Ammo refund after loading ──────────────────────────────────────────────

	/**
	 * Caches whether the crossbow was already charged and a copy of the
	 * resolved capstone ammo stack before vanilla loads it, so the refund
	 * hook can decide whether to refund.
	 */
	@Inject(method = "method_7840", at = @At("HEAD"))
	private void heritage$cacheCrossbowAmmo(
		class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks, CallbackInfo ci
	) {
		if (!(user instanceof class_3222 player)) {
			return;
		}

		if (OneTalentBonuses.hasCapstoneArrowMasteryBonus(player)) {
			// The charged state is recorded before vanilla loads the crossbow. Afterwards it would
			// read as charged and could not tell a fresh load apart.
			heritage$PRE_CROSSBOW_CHARGED.put(player.method_5667(), class_1764.method_7781(stack));

			class_1799 ammo = player.method_18808(stack);  // resolve actual ammo stack
			if (CapstoneArrowUtil.isCapstoneInfiniteArrow(ammo)) {
				// A copy is stored so that vanilla consuming the ammo cannot change the cached
				// entry.
				heritage$PRE_CROSSBOW_AMMO.put(player.method_5667(), ammo.method_7972());
			} else {
				heritage$PRE_CROSSBOW_AMMO.remove(player.method_5667());
			}
		}
	}

	/**
	 * Refunds one capstone infinite arrow when releasing the crossbow has
	 * just loaded it.
	 *
	 * <p>The {@code stack} parameter is the crossbow item stack; it must have
	 * been uncharged before use and be charged afterwards.
	 */
	@Inject(method = "method_7840", at = @At("TAIL"))
	private void heritage$refundCrossbowAmmo(
		class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks, CallbackInfo ci
	) {
		if (!(user instanceof class_3222 player)) {
			return;
		}

		if (world.field_9236) {  // isClient
			return;
		}

		class_1799 cachedAmmo = heritage$PRE_CROSSBOW_AMMO.get(player.method_5667());
		// The charged entry is removed before any early return, so it does not carry over into the
		// next use. The ammo entry stays until the next load so the firing hook can read it. A
		// missing charged entry counts as not charged.
		boolean wasCharged = heritage$PRE_CROSSBOW_CHARGED.remove(player.method_5667()) == Boolean.TRUE;
		if (cachedAmmo == null || cachedAmmo.method_7960()) {
			return;
		}

		if (player.method_31549().field_7477) {   // isCreative
			return;
		}

		// If the crossbow was already loaded before use, no ammo was
		// consumed now and nothing should be refunded.
		if (wasCharged) {
			return;
		}

		// If releasing did not load the crossbow, for example on a short draw, no ammo was spent
		// and nothing is refunded.
		if (!class_1764.method_7781(stack)) {
			return;
		}

		CapstoneArrowUtil.refundOneArrow(player, cachedAmmo);
	}

}
