/*
 * Runs a passive that, after a player's damaging hit, queues one delayed strike on the target.
 * onSuccessfulHit checks canProc, stores a Task and starts the skill cooldown at once. The handler
 * registered by init walks the shared TASKS list every server tick. Each Task waits for its
 * trigger tick, then checks caster and target again. It takes a fixed per-rank amount straight
 * from the target's health, heals the caster and shows effects. A Task is dropped after firing or
 * after any failed check.
 */
package heritage.rpg.abilities.healer;

import heritage.mixin.EntityDamageCooldownAccessor;
import heritage.mixin.LivingEntityHurtTimeAccessor;
import heritage.rpg.RpgAbilityBlock;
import heritage.rpg.RpgData;
import heritage.rpg.data.PlayerRpgData;
import heritage.talents.one.OneTalentBonuses;
import heritage.util.FriendlyFireUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;

/**
 * Holy Blades passive: delayed pure damage proc after a successful hit.
 */
public final class HealerHolyBladesPassive {
	/**
	 * Six ticks pass between the hit and the strike. The 20-tick base cooldown is reduced by
	 * talents before it is set.
	 */
	private static final int DELAY_TICKS = 6;
	private static final int COOLDOWN_TICKS = 20;

	/**
	 * PURE_DAMAGE is subtracted straight from health. BONUS_VAMP is the fraction of the triggering
	 * hit added to a base heal of 1. For example, rank 4 after a 10-damage hit heals 1 + 10 * 0.15
	 * = 2.5, while rank 1 always heals exactly 1.
	 */
	private static final float[] PURE_DAMAGE = { 0.0f, 0.60f, 0.70f, 0.80f, 0.95f, 1.10f };
	private static final float[] BONUS_VAMP = { 0.0f, 0.00f, 0.05f, 0.10f, 0.15f, 0.20f };

	private static final class_2390 HOLY_DUST = new class_2390(new Vector3f(0.88f, 0.78f, 1.00f),
			1.0f);
	private static final class_2390 BLOOD_DUST = new class_2390(new Vector3f(0.67f, 0.20f, 0.92f),
			1.15f);

	private static final List<Task> TASKS = new ArrayList<>();
	/**
	 * Guards init so the tick handler is registered only once.
	 */
	private static boolean initDone = false;

	private HealerHolyBladesPassive() {
	}

	public static void init() {
		if (initDone)
			return;
		initDone = true;
		ServerTickEvents.END_SERVER_TICK.register(HealerHolyBladesPassive::tick);
	}

	public static boolean canProc(class_3222 player, class_1309 target) {
		if (player == null || target == null)
			return false;
		if (!player.method_5805() || !target.method_5805())
			return false;
		if (FriendlyFireUtil.isProtected(player, target))
			return false;
		if (RpgAbilityBlock.isPassiveAbilitiesBlocked(player))
			return false;

		PlayerRpgData data = RpgData.get(player);
		if (!"healer".equals(data.getClassId()))
			return false;

		// A rank of 0 means the passive is not learned, so no proc happens.
		int rank = Math.max(0, Math.min(5, data.getRank("heritage:healer_holy_blades")));
		if (rank <= 0)
			return false;
		return data.getCooldown("heritage:healer_holy_blades") <= 0;
	}

	public static void onSuccessfulHit(class_3222 player, class_1309 target, float damageTaken) {
		if (!canProc(player, target))
			return;
		int rank = Math.max(0, Math.min(5, RpgData.get(player).getRank("heritage:healer_holy_blades")));
		// Zero-damage hits queue nothing and leave the cooldown untouched.
		if (damageTaken <= 0.0f)
			return;

		class_3218 world = player.method_51469();
		TASKS.add(new Task(
				player.method_5667(),
				target.method_5667(),
				world,
				rank,
				damageTaken,
				world.method_8510() + DELAY_TICKS));
		// The cooldown starts when the strike is queued, not when it lands. This blocks further
		// hits from queuing more tasks until the cooldown runs out.
		triggerCooldown(player);
	}

	private static void triggerCooldown(class_3222 player) {
		PlayerRpgData data = RpgData.get(player);
		int rank = Math.max(0, Math.min(5, data.getRank("heritage:healer_holy_blades")));
		// The talent-reduced cooldown is set together with class experience for the current rank.
		// The data is then marked dirty and synced so the client sees the cooldown.
		RpgData.setCooldownAndGrantClassExperience(player, "heritage:healer_holy_blades",
				OneTalentBonuses.applyClassSkillCooldownReduction(player, COOLDOWN_TICKS), rank);
		OneTalentBonuses.onSkillUsed(player);
		RpgData.markDirty(player);
		RpgData.sync(player);
	}

	/**
	 * Task.tick returns true to keep waiting and false to discard. Removing through the iterator
	 * avoids a ConcurrentModificationException on TASKS.
	 */
	public static void tick(MinecraftServer server) {
		Iterator<Task> iterator = TASKS.iterator();
		while (iterator.hasNext()) {
			Task task = iterator.next();
			if (!task.tick(server)) {
				iterator.remove();
			}
		}
	}

	/**
	 * Sets health directly instead of going through normal damage. When the amount would kill,
	 * health is set to 0.01 and a huge hit is dealt through the source, so death goes through the
	 * damage call. The return value is the health actually lost: for 5 health and 0.8 damage,
	 * health becomes 4.2 and 0.8 is returned.
	 */
	private static float applyPureDamage(class_1309 target, class_1282 source, float amount) {
		if (amount <= 0.0f || !target.method_5805()) {
			return 0.0f;
		}

		// Force a fresh hit window so the proc always lands.
		((EntityDamageCooldownAccessor) target).heritage$setTimeUntilRegen(0);
		((LivingEntityHurtTimeAccessor) target).heritage$setHurtTime(0);
		((LivingEntityHurtTimeAccessor) target).heritage$setMaxHurtTime(0);

		float before = target.method_6032();
		// A target already at zero health takes nothing, so no lethal hit is sent.
		if (before <= 0.0f) {
			return 0.0f;
		}

		float remaining = before - amount;
		if (remaining > 0.0f) {
			target.method_6033(remaining);
		} else {
			target.method_6033(0.01f);
			target.method_5643(source, 1_000_000.0f);
		}

		// On a lethal strike this can be less than amount. If the huge hit does not lower health,
		// it is only the drop to 0.01.
		return Math.max(0.0f, before - target.method_6032());
	}

	private static void spawnBladeFx(class_3218 world, class_1309 target) {
		class_243 pos = target.method_19538().method_1031(0.0, target.method_17682() * 0.55, 0.0);
		world.method_14199(class_2398.field_11215, pos.field_1352, pos.field_1351, pos.field_1350, 14, 0.35, 0.25, 0.35, 0.03);
		world.method_14199(class_2398.field_11205, pos.field_1352, pos.field_1351, pos.field_1350, 10, 0.25, 0.20, 0.25, 0.08);
		world.method_14199(HOLY_DUST, pos.field_1352, pos.field_1351, pos.field_1350, 8, 0.22, 0.18, 0.22, 0.0);
		world.method_14199(BLOOD_DUST, pos.field_1352, pos.field_1351 + 0.05, pos.field_1350, 8, 0.18, 0.18, 0.18, 0.0);
		world.method_8396(null, target.method_24515(), class_3417.field_14706, class_3419.field_15248, 0.35f, 1.70f);
	}

	private record Task(
			UUID casterId,
			UUID targetId,
			class_3218 world,
			int rank,
			float triggeringDamageTaken,
			long triggerTick) {
		private boolean tick(MinecraftServer server) {
			// A missing world ends the task.
			if (world == null || world.method_8608()) {
				return false;
			}
			// Until the trigger tick arrives, the task stays queued.
			if (world.method_8510() < triggerTick) {
				return true;
			}

			class_3222 caster = server.method_3760().method_14602(casterId);
			if (caster == null || !caster.method_5805()) {
				return false;
			}
			// Blocking, class and alliance can change during the delay, so each is checked again
			// before the strike.
			if (RpgAbilityBlock.isPassiveAbilitiesBlocked(caster)) {
				return false;
			}
			if (!"healer".equals(RpgData.get(caster).getClassId())) {
				return false;
			}

			class_1297 entity = world.method_14190(targetId);
			if (!(entity instanceof class_1309 target) || !target.method_5805()) {
				return false;
			}
			if (FriendlyFireUtil.isProtected(caster, target)) {
				return false;
			}

			// The rank is clamped again because the task stores it as given. canProc already
			// required it to be at least 1.
			float pureDamage = PURE_DAMAGE[Math.max(1, Math.min(5, rank))];
			float dealt = applyPureDamage(target, caster.method_48923().method_48831(), pureDamage);
			// If no health was removed, there is no heal and no effects.
			if (dealt <= 0.0f) {
				return false;
			}

			float healAmount = 1.0f + triggeringDamageTaken * BONUS_VAMP[Math.max(1, Math.min(5, rank))];
			if (healAmount > 0.0f) {
				caster.method_6025(healAmount);
			}

			spawnBladeFx(world, target);
			world.method_14199(BLOOD_DUST, caster.method_23317(), caster.method_23323(0.6), caster.method_23321(), 5, 0.12, 0.18, 0.12, 0.0);
			// A task that has fired always ends, so each hit makes at most one strike.
			return false;
		}
	}
}
