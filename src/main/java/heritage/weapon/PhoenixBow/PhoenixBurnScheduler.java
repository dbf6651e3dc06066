/*
 * Runs a fixed-length burn as a list of tasks advanced once per server tick through
 * tick(MinecraftServer). applyBurn sets the target alight and queues a task that finds the target
 * by UUID in the given world each tick. A task deals its per-second damage whenever the remaining
 * tick count hits a multiple of 20. It is dropped early if the target is gone or dead, or if a
 * resolved owner is protected from it.
 */
package heritage.weapon.PhoenixBow;

import heritage.util.FriendlyFireUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * 간단한 서버틱 기반 화상 스케줄러.
 * - 초당 최대 활 데미지의 percentPerSecond만큼, 40틱 동안.
 */
public final class PhoenixBurnScheduler {
    private PhoenixBurnScheduler() {}

    /**
     * Shared by all worlds; nothing here guards against concurrent access, so calls are expected
     * on the server thread only.
     */
    private static final List<BurnTask> TASKS = new ArrayList<>();

    public static void tick(MinecraftServer server) {
        Iterator<BurnTask> it = TASKS.iterator();
        while (it.hasNext()) {
            BurnTask t = it.next();
            if (!t.tick()) it.remove();
        }
    }

    public static void applyBurn(class_3218 world, class_1309 target, Object attackerOrProjectile, float maxBowDamage, float percentPerSecond) {
        // Duration is fixed at 40 ticks whatever the caller wants, so a task deals exactly two
        // hits if the target lives.
        int durationTicks = 40;
        float damagePerSecond = maxBowDamage * percentPerSecond;
        // 초 단위로 불을 붙임
        target.method_5639(Math.max(1, durationTicks / 20));
        UUID ownerUuid = resolveOwnerUuid(attackerOrProjectile);
        TASKS.add(new BurnTask(world, target.method_5667(), ownerUuid, durationTicks, damagePerSecond));
    }

    private static UUID resolveOwnerUuid(Object attackerOrProjectile) {
        if (attackerOrProjectile instanceof class_1309 owner) {
            return owner.method_5667();
        }
        // Projectiles are traced to their owner; any other object, or an owner that is not a
        // living entity, gives null, and the task then skips friendly-fire checks.
        if (attackerOrProjectile instanceof class_1676 projectile && projectile.method_24921() instanceof class_1309 owner) {
            return owner.method_5667();
        }
        return null;
    }

    private static final class BurnTask {
        final class_3218 world;
        final UUID targetId;
        final UUID ownerId;
        int ticksLeft;
        final float damagePerSecond;

        BurnTask(class_3218 world, UUID targetId, UUID ownerId, int ticksLeft, float damagePerSecond) {
            this.world = world;
            this.targetId = targetId;
            this.ownerId = ownerId;
            this.ticksLeft = ticksLeft;
            this.damagePerSecond = damagePerSecond;
        }

        boolean tick() {
            // Post-decrement: a 40-tick task passes here 40 times and is removed on the 41st call.
            if (ticksLeft-- <= 0) return false;
            class_1297 ent = world.method_14190(targetId);
            if (!(ent instanceof class_1309 e)) return false;
            if (!e.method_5805()) return false;

            class_1297 ownerEntity = ownerId == null ? null : world.method_14190(ownerId);
            if (ownerEntity instanceof class_1309 owner && FriendlyFireUtil.isProtected(owner, e)) {
                return false;
            }

            // 1초마다 틱 데미지 (서버 틱 기준)
            if (ticksLeft % 20 == 0 && damagePerSecond > 0f) {
                e.method_5643(world.method_48963().method_48813(), damagePerSecond);
            }
            return true;
        }
    }
}
