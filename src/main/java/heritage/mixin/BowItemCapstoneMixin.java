package heritage.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import heritage.talents.one.CapstoneArrowUtil;
import heritage.talents.one.OneTalentBonuses;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1309;
import net.minecraft.class_1665;
import net.minecraft.class_1676;
import net.minecraft.class_1753;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1753.class)
public abstract class BowItemCapstoneMixin {

	/**
	 * Makes class attack talents reduce bow draw time.
	 */
	@WrapOperation(
		method = "method_7840",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1753;method_7722(I)F")
	)
	private float heritage$applyClassAttackBowDrawSpeed(
		int useTicks,
		Operation<Float> original,
		class_1799 stack,
		class_1937 world,
		class_1309 user,
		int remainingUseTicks
	) {
		if (user instanceof class_3222 player) {
			float bonus = OneTalentBonuses.getClassAttackDrawSpeedBonus(player);
			if (bonus > 0.0f) {
				// A bonus inflates the tick count fed to the pull calculation. For example, 20
				// ticks with a 0.25 bonus become 25, so full draw is reached sooner. The count
				// never drops below 0.
				useTicks = Math.max(0, Math.round((float) useTicks * (1.0f + bonus)));
			}
		}

		// Players without a bonus pass the unmodified tick count through.
		return original.call(useTicks);
	}

	/**
	 * Stores the actual ammunition stack before vanilla consumes it,
	 * so capstone infinite arrows are never deleted.
	 */
	@Unique
	private static final Map<UUID, class_1799> heritage$PRE_BOW_AMMO = new ConcurrentHashMap<>();

	// ── Ammo caching ──────────────────────────────────────────────────────────

	/**
	 * Captures the actual ammo stack before vanilla shoots.
	 */
	@Inject(method = "method_7840", at = @At("HEAD"))
	private void heritage$cacheBowAmmo(
		class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks, CallbackInfo ci
	) {
		if (!(user instanceof class_3222 player)) {
			return;
		}

		if (OneTalentBonuses.hasCapstoneArrowMasteryBonus(player)) {
			// This runs at HEAD, before vanilla consumes ammo, so the resolved stack is still
			// intact. A copy is stored so later consumption cannot change the cached entry.
			class_1799 ammo = player.method_18808(stack);  // resolve the actual ammo stack
			if (CapstoneArrowUtil.isCapstoneInfiniteArrow(ammo)) {
				heritage$PRE_BOW_AMMO.put(player.method_5667(), ammo.method_7972());
			} else {
				// Clearing the entry keeps a previous capstone shot's cache from applying to a
				// non-capstone shot.
				heritage$PRE_BOW_AMMO.remove(player.method_5667());
			}
		}
	}

	// ── Arrow spawning: speed boost ───────────────────────────────────────────

	/**
	 * Speeds up bow arrows and changes the pickup rule for arrows shot from
	 * capstone infinite ammo.
	 */
	@Inject(method = "method_7763", at = @At("TAIL"))
	private void heritage$boostBowArrowSpeed(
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

		// Arrow velocity is multiplied by 1.15; for example, a speed of 3.0 becomes 3.45.
		persistentProjectile.method_18799(persistentProjectile.method_18798().method_1021(1.15));

		// Use the pre-consumed ammo stack to determine which pickup rule applies
		class_1799 cachedAmmo = heritage$PRE_BOW_AMMO.get(player.method_5667());
		// This only reads the cache entry; the TAIL refund hook removes it. A missing entry leaves
		// the vanilla pickup rule.
		if (CapstoneArrowUtil.isCapstoneInfiniteArrow(cachedAmmo)) {
			((PersistentProjectileEntityAccessor) persistentProjectile).heritage$setPickupType(
				class_1665.class_1666.field_7592
			);
		}
	}

	// ── Ammo refund after draw ────────────────────────────────────────────────

	/**
	 * Refunds the consumed capstone infinite arrow after a bow shot that was
	 * drawn far enough to fire.
	 */
	@Inject(method = "method_7840", at = @At("TAIL"))
	private void heritage$refundBowAmmo(
		class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks, CallbackInfo ci
	) {
		if (!(user instanceof class_3222 player)) {
			return;
		}

		if (world.field_9236) {  // isClient
			return;
		}

		// The entry is removed here, so each cached stack serves at most one refund.
		class_1799 cachedAmmo = heritage$PRE_BOW_AMMO.remove(player.method_5667());
		if (cachedAmmo == null || cachedAmmo.method_7960()) {
			return;
		}

		if (player.method_31549().field_7477) {   // isCreative
			return;
		}

		// No refund when the draw was too short to fire an arrow
		int drawTicks = ((class_1753)(Object) this).method_7881(stack, user) - remainingUseTicks;
		float drawBonus = OneTalentBonuses.getClassAttackDrawSpeedBonus(player);
		if (drawBonus > 0.0f) {
			drawTicks = Math.max(0, Math.round((float) drawTicks * (1.0f + drawBonus)));
		}
		// Draws whose pull progress is below 0.1 are treated as not fired.
		if (class_1753.method_7722(drawTicks) < 0.1f) {
			return;
		}

		CapstoneArrowUtil.refundOneArrow(player, cachedAmmo);
	}
}
