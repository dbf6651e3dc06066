/*
 * Runs ancient-trident waves over server ticks. startWave queues a task in one static list, and
 * tick advances every task and drops those that return false. Each task moves a front one block
 * further along the forward axis per call. It turns air blocks across the front's width into
 * ANCIENT_WATER, which TempBlockScheduler restores later, and marks each living entity standing in
 * the front's band once. Marked entities are damaged, given TIDE and pushed on the following call,
 * so damage lands one tick after detection.
 */
package heritage.weapon.TridentLikeWeapon;

import heritage.ModBlocks;
import heritage.ModEffects;
import heritage.TempBlockScheduler;
import heritage.enchant.HeritageEnchantmentEffects;
import heritage.util.FriendlyFireUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;

public final class AncientWaveScheduler {

    private static final List<WaveTask> TASKS = new ArrayList<>();

    private AncientWaveScheduler() {
    }

    public static void startWave(
            class_3222 player,
            class_243 forward,
            class_243 right,
            int y,
            int lifetime,
            double range,
            double halfWidth,
            double extraPush,
            double damageMultiplier
    ) {
        TASKS.add(new WaveTask(player, forward, right, y, lifetime, range, halfWidth, extraPush, damageMultiplier));
    }

    public static void tick(MinecraftServer server) {
        Iterator<WaveTask> it = TASKS.iterator();
        while (it.hasNext()) {
            WaveTask t = it.next();
            if (!t.tick()) {
                it.remove();
            }
        }
    }

    private static final class WaveTask {

        final UUID playerId;
        final class_3218 world;

        final class_243 forward;
        final class_243 right;
        final int y;
        final int lifetime;

        final int maxDist;
        final double halfWidth;
        final double extraPush;
        final double damageMultiplier;

        /**
         * Fixed when the wave starts, so later changes to items or effects do not alter it.
         * Example: an attack of 10 times 1.8 gives 18 per target.
         */
        final float fixedScaledDamage;

        /**
         * Front distance in blocks from the player's current position; the front follows the
         * player rather than the spot where the wave began.
         */
        int dist = 0;
        /**
         * UUIDs already caught, so an entity is damaged at most once per wave even if it stays in
         * the band.
         */
        final Set<UUID> hit = new HashSet<>();

        final List<class_1309> pendingTargets = new ArrayList<>();

        WaveTask(
                class_3222 player,
                class_243 forward,
                class_243 right,
                int y,
                int lifetime,
                double range,
                double halfWidth,
                double extraPush,
                double damageMultiplier
        ) {
            this.playerId = player.method_5667();
            this.world = player.method_51469();
            this.forward = forward.method_1029();
            this.right = right.method_1029();
            this.y = y;
            this.lifetime = lifetime;

            this.maxDist = (int) Math.floor(range);
            this.halfWidth = halfWidth;
            this.extraPush = extraPush;
            this.damageMultiplier = damageMultiplier;

            float baseAttackAtStart = computePlayerAttackNow(player);
            this.fixedScaledDamage = Math.max(0.0f, baseAttackAtStart * (float) damageMultiplier);
        }

        boolean tick() {
            // The player is looked up by UUID on each call, and the wave ends as soon as that
            // player is gone or dead.
            class_3222 player = world.method_8503().method_3760().method_14602(playerId);
            if (player == null || !player.method_5805()) {
                return false;
            }

            class_6880<class_1291> tideEntry = ModEffects.TIDE;

            // Targets caught by the wave front last tick are damaged and pushed now
            if (!pendingTargets.isEmpty()) {
                class_243 playerPos = player.method_19538();
                // Push grows with how far the entity is short of the wave's end. Example: with
                // range 7 and extra push 2, an entity 3 blocks ahead has 6 remaining, so push is
                // 0.9 + 1.32 = 2.22. At or past 9 blocks it gets the minimum of 0.9.
                double maxForward = maxDist + extraPush;

                for (class_1309 e : pendingTargets) {
                    if (!e.method_5805() || e.method_37908() != world) {
                        continue;
                    }

                    boolean allied = FriendlyFireUtil.isProtected(player, e);

                    // Protected entities take no damage or TIDE but are still pushed below.
                    if (!allied) {
                        if (fixedScaledDamage > 0.0f) {
                            e.method_5643(world.method_48963().method_48831(), fixedScaledDamage);
                        }
                        e.method_37222(new class_1293(tideEntry, 60, 0, false, false, true), player);
                    }

                    class_243 rel = e.method_19538().method_1020(playerPos);
                    double forwardDist = rel.method_1026(forward);

                    double remaining = Math.max(0.0, maxForward - forwardDist);
                    double push = 0.9 + remaining * 0.22;
                    push = Math.min(push, 3.0);

                    e.method_5762(
                            forward.field_1352 * push,
                            0.2,
                            forward.field_1350 * push
                    );
                    e.field_6037 = true;
                }

                pendingTargets.clear();
            }

            // Pending targets are handled before the front advances, so the last ring's catches
            // still get hit. With range 7, the call that reaches dist 8 first flushes the entities
            // caught at dist 7, then ends the task.
            dist++;

            if (dist > maxDist) {
                return false;
            }

            class_243 center = player.method_19538().method_1019(forward.method_1021(dist));

            // halfWidth is truncated, so 2.0 covers offsets -2 through 2, five blocks across.
            for (int side = (int) -halfWidth; side <= (int) halfWidth; side++) {
                class_243 offset = right.method_1021(side);
                class_2338 pos = class_2338.method_49637(
                        center.field_1352 + offset.field_1352,
                        y,
                        center.field_1350 + offset.field_1350
                );
                if (!world.method_22340(pos)) {
                    continue;
                }

                class_2680 old = world.method_8320(pos);
                // Only air is replaced, so existing blocks and fluids are left alone, and the old
                // air state is queued for restore after lifetime ticks.
                if (old.method_26215()) {
                    world.method_8652(pos, ModBlocks.ANCIENT_WATER.method_9564(), 3);
                    TempBlockScheduler.scheduleRestore(world, pos, old, lifetime);
                }
            }

            // The box reaches maxDist plus extraPush horizontally and 3 blocks vertically, enough
            // to hold the whole front; the band and width tests below do the real selection.
            class_238 searchBox = player.method_5829().method_1009(maxDist + extraPush, 3.0, maxDist + extraPush);
            List<class_1309> targets = world.method_8390(
                    class_1309.class,
                    searchBox,
                    e -> e.method_5805() && e != player
            );

            class_243 playerPos = player.method_19538();

            for (class_1309 e : targets) {
                UUID id = e.method_5667();
                if (hit.contains(id)) {
                    continue;
                }

                class_243 rel = e.method_19538().method_1020(playerPos);
                double forwardDist = rel.method_1026(forward);

                // An entity counts as on the front when its projection onto forward lies within
                // 0.6 of dist. Example: at dist 3, forward distances from 2.4 to 3.6 pass.
                if (forwardDist < dist - 0.6 || forwardDist > dist + 0.6) {
                    continue;
                }

                // Projecting onto right makes the width test a rectangle aligned with the wave
                // direction, not a circle.
                double sideDist = rel.method_1026(right);
                if (Math.abs(sideDist) > halfWidth) {
                    continue;
                }

                hit.add(id);
                pendingTargets.add(e);
            }

            return true;
        }

        private static float computePlayerAttackNow(class_3222 player) {
            // The attack attribute already includes Strength and Weakness. The total never drops
            // below zero.
            double base = HeritageEnchantmentEffects.applyModMeleeSharpnessToBase(
                player.method_6047(),
                player.method_45325(class_5134.field_23721)
            );

            return Math.max(0.0f, (float) base);
        }
    }
}
