/*
 * Gives a chance-based wind burst. trySpawnWindBurst rolls against CHANCE, lifts each living
 * entity within RADIUS of the main target's midpoint right away, and queues a WindBurstTask that
 * carries the damage. The tick handler is registered once by init and runs at the end of each
 * server tick. It counts each task down and calls explode at zero, which searches the same sphere
 * again and deals the stored damage. The task list is static and shared by every caller, so until
 * init has run, queued bursts never count down.
 */
package heritage.weapon.heavenly_gust_crossbow;

import heritage.util.FriendlyFireUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public final class HeavenlyGustPassive {
	private HeavenlyGustPassive() {}

	/**
	 * Suppose a task is queued during a tick. Because the countdown runs at each tick end, a value
	 * of 10 lands the damage on the tenth tick end, counting the one in which it was queued.
	 */
	private static final int DELAY_TICKS = 10;
	private static final float CHANCE = 0.33f;
	private static final float DAMAGE_MULTIPLIER = 1.0f;

	private static final double RADIUS = 3.0;
	/**
	 * The distance is squared so the per-entity filter needs no square root. The box query is only
	 * a coarse pre-filter, and this check trims it to a sphere of radius 3.
	 */
	private static final double RADIUS_SQ = RADIUS * RADIUS;
	private static final double IMMEDIATE_LAUNCH_Y = 0.72;

	/**
	 * Pending bursts. trySpawnWindBurst only adds to this list, and only the tick handler removes
	 * from it.
	 */
	private static final List<WindBurstTask> TASKS = new ArrayList<>();
	private static boolean initialized = false;

	public static void init() {
		if (initialized) return;
		initialized = true;
		ServerTickEvents.END_SERVER_TICK.register(HeavenlyGustPassive::tick);
	}

	public static void trySpawnWindBurst(class_3218 world, class_1309 mainTarget, class_1309 owner, float ownerAttack) {
		// The roll must fall below 0.33, about one call in three. Otherwise the method returns
		// before any knockback, particles or sound happen.
		if (world.field_9229.method_43057() >= CHANCE) return;

		// The burst is centred halfway up the main target's height rather than at its feet.
		class_243 pos = mainTarget.method_19538().method_1031(0.0, mainTarget.method_17682() * 0.5, 0.0);

		class_238 box = new class_238(
				pos.field_1352 - RADIUS, pos.field_1351 - RADIUS, pos.field_1350 - RADIUS,
				pos.field_1352 + RADIUS, pos.field_1351 + RADIUS, pos.field_1350 + RADIUS
		);
		List<class_1309> targets = world.method_8390(class_1309.class, box, e ->
				e.method_5805() && (e.method_5707(pos) <= RADIUS_SQ)
		);

		// Launch nearby entities upward right away; the damage follows after a delay
		for (class_1309 target : targets) {
			// The owner, and anyone FriendlyFireUtil protects, is neither lifted now nor damaged
			// later.
			if (target == owner || isProtected(owner, target)) continue;
			// Horizontal velocity is kept and only the vertical part is replaced with 0.72, so a
			// falling target is lifted just the same. field_6037 is then set so the change is
			// pushed to clients.
			target.method_18800(target.method_18798().field_1352, IMMEDIATE_LAUNCH_Y, target.method_18798().field_1350);
			target.field_6037 = true;
		}

		// The damage is snapshotted now from the owner's attack and clamped at zero, so an attack
		// of -2 becomes 0.
		float damage = Math.max(0.0f, ownerAttack * DAMAGE_MULTIPLIER);
		// Only the owner's UUID is stored. explode looks the owner up again when the delay ends.
		TASKS.add(new WindBurstTask(world, owner.method_5667(), pos, damage, DELAY_TICKS));

		world.method_14199(class_2398.field_47494, pos.field_1352, pos.field_1351, pos.field_1350, 10, 0.15, 0.15, 0.15, 0.01);
		world.method_14199(class_2398.field_11204, pos.field_1352, pos.field_1351, pos.field_1350, 8, 0.15, 0.10, 0.15, 0.01);
		world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_47195, class_3419.field_15248, 0.7f, 1.2f);
	}

	private static void tick(MinecraftServer server) {
		Iterator<WindBurstTask> it = TASKS.iterator();
		while (it.hasNext()) {
			WindBurstTask task = it.next();
			// A task whose world is null, or whose world is a client world, is dropped without
			// exploding.
			if (task.world == null || task.world.method_8608()) {
				it.remove();
				continue;
			}

			task.ticksLeft--;
			if (task.ticksLeft > 0) continue;

			// The task is removed through the iterator before explode runs, so the entry is gone
			// even if explode returns early.
			it.remove();
			explode(task, server);
		}
	}

	private static void explode(WindBurstTask task, MinecraftServer server) {
		class_3218 world = task.world;
		class_243 pos = task.pos;
		// The owner is found through the server's player list. The delayed particles, sound and
		// damage happen only if that UUID belongs to a connected player who is alive.
		class_1309 owner = server.method_3760().method_14602(task.ownerUuid);
		if (owner == null || !owner.method_5805()) return;

		world.method_14199(class_2398.field_47494, pos.field_1352, pos.field_1351, pos.field_1350, 24, 0.4, 0.3, 0.4, 0.02);
		world.method_14199(class_2398.field_11204, pos.field_1352, pos.field_1351, pos.field_1350, 18, 0.5, 0.3, 0.5, 0.03);
		world.method_60511(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_15152, class_3419.field_15248, 0.6f, 1.6f);

		class_238 box = new class_238(
				pos.field_1352 - RADIUS, pos.field_1351 - RADIUS, pos.field_1350 - RADIUS,
				pos.field_1352 + RADIUS, pos.field_1351 + RADIUS, pos.field_1350 + RADIUS
		);
		// The sphere is searched again at detonation time. It hits whoever is inside now, not the
		// entities that were launched earlier.
		List<class_1309> targets = world.method_8390(class_1309.class, box, e ->
				e.method_5805() && (e.method_5707(pos) <= RADIUS_SQ)
		);

		for (class_1309 target : targets) {
			if (target == owner || isProtected(owner, target)) continue;
			// Every target takes the same flat stored damage, whatever its distance from the
			// centre.
			target.method_5643(world.method_48963().method_48831(), task.damage);
		}
	}

	private static boolean isProtected(class_1309 owner, class_1309 target) {
		return FriendlyFireUtil.isProtected(owner, target);
	}

	/**
	 * One queued burst. Every field except ticksLeft is fixed when the task is created.
	 */
	private static final class WindBurstTask {
		final class_3218 world;
		final UUID ownerUuid;
		final class_243 pos;
		final float damage;
		int ticksLeft;

		WindBurstTask(class_3218 world, UUID ownerUuid, class_243 pos, float damage, int ticksLeft) {
			this.world = world;
			this.ownerUuid = ownerUuid;
			this.pos = pos;
			this.damage = damage;
			this.ticksLeft = ticksLeft;
		}
	}
}
