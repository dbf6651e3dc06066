/*
 * Runs short-lived vortices. spawn queues a VortexTask at a point, with pulse damage derived from
 * a crossbow attack snapshot, and plays start-up effects. The tick handler, registered by init,
 * applies each task once per server tick end until its duration runs out. Each application
 * refreshes a snare effect on each living entity within a five-block sphere and pulls it toward
 * the centre. On every tenth elapsed tick it also damages them. Owner, centre and damage are fixed
 * in the task, while ticksLeft and elapsed advance together in the tick loop.
 */
package heritage.weapon.heavenly_gust_crossbow;

import heritage.ModEffects;
import heritage.util.FriendlyFireUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public final class HeavenlyGustVortexScheduler {
	private HeavenlyGustVortexScheduler() {}

	private static final List<VortexTask> TASKS = new ArrayList<>();
	private static boolean initialized = false;

	/**
	 * With 40 applications and a pulse every 10, damage fires only at elapsed 10, 20 and 30, three
	 * pulses in all. Elapsed 0 is excluded, and the task is removed after elapsed 39.
	 */
	private static final int DURATION_TICKS = 40;
	private static final int DAMAGE_INTERVAL = 10;

	private static final double RADIUS = 5.0;
	private static final double RADIUS_SQ = RADIUS * RADIUS;
	/**
	 * This is an upper bound on the speed set each tick. Near the centre the speed shrinks to the
	 * remaining distance.
	 */
	private static final double PULL_SPEED_PER_TICK = 0.15;
	/**
	 * Each pulse deals half the snapshot: an attack of 10 gives 5 per pulse, or 15 over a full
	 * vortex.
	 */
	private static final float DAMAGE_MULTIPLIER = 0.5f;

	public static void init() {
		if (initialized) return;
		initialized = true;
		ServerTickEvents.END_SERVER_TICK.register(HeavenlyGustVortexScheduler::tick);
	}

	public static void spawn(class_3218 world, class_243 center, class_1297 owner, float crossbowAttackSnapshot) {
		// A null owner is stored as a null UUID. Later, that turns off the protection check for
		// the whole vortex.
		TASKS.add(new VortexTask(
				world,
				owner == null ? null : owner.method_5667(),
				center,
				Math.max(0.0f, crossbowAttackSnapshot * DAMAGE_MULTIPLIER),
				DURATION_TICKS
		));
		world.method_14199(class_2398.field_47494, center.field_1352, center.field_1351, center.field_1350, 18, 0.45, 0.25, 0.45, 0.03);
		world.method_14199(class_2398.field_11204, center.field_1352, center.field_1351, center.field_1350, 12, 0.35, 0.15, 0.35, 0.01);
		world.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_47193, class_3419.field_15248, 0.8f, 1.1f);
	}

	private static void tick(MinecraftServer server) {
		Iterator<VortexTask> it = TASKS.iterator();
		while (it.hasNext()) {
			VortexTask task = it.next();
			if (task.world == null) {
				it.remove();
				continue;
			}
			// The effect is applied before the counters move, so the first application sees
			// elapsed 0.
			applyTick(task);
			task.ticksLeft--;
			task.elapsed++;
			if (task.ticksLeft <= 0) it.remove();
		}
	}

	private static void applyTick(VortexTask task) {
		class_3218 world = task.world;
		class_243 center = task.center;
		// The owner is looked up by UUID in the vortex's own world on every tick. An owner in
		// another world, or one that is not a living entity, gives null.
		class_1297 ownerEntity = task.ownerUuid == null ? null : world.method_14190(task.ownerUuid);
		class_1309 ownerLiving = ownerEntity instanceof class_1309 living ? living : null;

		world.method_14199(class_2398.field_47494, center.field_1352, center.field_1351, center.field_1350, 6, 0.2, 0.1, 0.2, 0.01);
		world.method_14199(class_2398.field_11204, center.field_1352, center.field_1351, center.field_1350, 4, 0.18, 0.08, 0.18, 0.0);

		class_238 box = new class_238(center.field_1352 - RADIUS, center.field_1351 - RADIUS, center.field_1350 - RADIUS, center.field_1352 + RADIUS, center.field_1351 + RADIUS, center.field_1350 + RADIUS);
		List<class_1309> targets = world.method_8390(class_1309.class, box, e -> e.method_5805() && (e.method_5707(center) <= RADIUS_SQ));

		// elapsed > 0 keeps the first application from pulsing, since 0 % 10 is also 0.
		boolean doDamagePulse = task.elapsed > 0 && (task.elapsed % DAMAGE_INTERVAL) == 0;

		for (class_1309 target : targets) {
			// Without a living owner that can be resolved, no target is skipped. Every living
			// entity in range is snared, pulled and damaged.
			if (ownerLiving != null && isProtected(ownerLiving, target)) continue;
			// The snare is reapplied every tick with a 12-tick duration. It therefore persists
			// while the target stays inside, and lapses about 12 ticks after the target leaves or
			// the vortex ends.
			target.method_6092(new class_1293(ModEffects.WIND_SNARE, 12, 0, false, false, true));

			// Pull the target's center toward the vortex, never overshooting it
			class_243 targetCenter = target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0);
			class_243 delta = center.method_1020(targetCenter);
			double len = delta.method_1033();
			if (len > 1e-6) {
				// The velocity is replaced, not added to. For example, a target 3 blocks away
				// moves at 0.15 along the unit direction, while one 0.05 away moves at 0.05 and
				// lands on the centre. The 1e-6 guard avoids normalizing a zero vector.
				class_243 velocity = delta.method_1029().method_1021(Math.min(PULL_SPEED_PER_TICK, len));
				target.method_18800(velocity.field_1352, velocity.field_1351, velocity.field_1350);
				target.field_6037 = true;
			}

			// A zero pulseDamage, which comes from a zero or negative snapshot, skips the damage
			// call entirely.
			if (doDamagePulse && task.pulseDamage > 0.0f) {
				target.method_5643(world.method_48963().method_48831(), task.pulseDamage);
			}
		}
	}

	private static boolean isProtected(class_1309 owner, class_1309 target) {
		return FriendlyFireUtil.isProtected(owner, target);
	}

	/**
	 * Per-vortex state. ticksLeft counts down while elapsed counts up, so their sum stays at
	 * DURATION_TICKS.
	 */
	private static final class VortexTask {
		final class_3218 world;
		final UUID ownerUuid;
		final class_243 center;
		final float pulseDamage;
		int ticksLeft;
		int elapsed;

		VortexTask(class_3218 world, UUID ownerUuid, class_243 center, float pulseDamage, int ticksLeft) {
			this.world = world;
			this.ownerUuid = ownerUuid;
			this.center = center;
			this.pulseDamage = pulseDamage;
			this.ticksLeft = ticksLeft;
			this.elapsed = 0;
		}
	}
}
