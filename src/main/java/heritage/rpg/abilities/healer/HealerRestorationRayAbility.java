/*
 * Casts a ray at the nearest living entity in the caster's line of sight within 6 blocks and, for
 * ranks 3 to 5, chains it to further entities over later server ticks. The value is a per-rank
 * base plus a share of the caster's weapon damage. Allied targets are healed by half of it and all
 * others take it as damage. cast() performs the first hit and queues a ChainTask in the static
 * CHAIN_TASKS list, which tickChains drains at the end of every server tick. Chains only advance
 * after init() has registered that tick hook.
 */
package heritage.rpg.abilities.healer;

import heritage.astral_armor.AstralArmorEvents;
import heritage.rpg.RpgData;
import heritage.rpg.WeaponDamageAttributeUtil;
import heritage.rpg.abilities.archer.ArcherCombatUtil;
import heritage.talents.one.OneTalentBonuses;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1309;
import net.minecraft.class_1675;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3966;

import org.joml.Vector3f;

/**
 * Луч восстановления.
 * Значение: база по рангу + доля урона ближнего боя или максимального урона дальнобойного оружия.
 * <p>
 * Цепная цель:
 * - rank 3-4: суммарно 2 цели
 * - rank 5: суммарно 3 цели
 * - дальности поиска целей для всех рангов: 6 блоков от предыдущей цели
 * - каждая следующая цель получает на 20% меньше базового значения
 * <p>
 * Союзная цель:
 * - получает лечение в размере 50% от значения
 */
public final class HealerRestorationRayAbility {
    /**
     * Length of the look ray in getLookTarget; its square also caps the entity-hit distance.
     */
    private static final double RANGE = 6.0;
    private static final double CHAIN_RANGE = 6.0;
    private static final double SCEPTER_SPLASH_RANGE = 6.0;
    private static final int CHAIN_DELAY_TICKS = 12;
    /**
     * Total targets per clamped rank, the first target included; index 0 is never read because
     * clampRank returns at least 1. Rank 3 gives 2, which is the primary hit plus one chained hop.
     */
    private static final int[] TARGET_COUNT = { 0, 1, 1, 2, 2, 3 };
    /**
     * Chained hit n is scaled by 1 - 0.20 * n. For rank 5 with a primary value of 10, that gives
     * 10, then 8 at n = 1, then 6 at n = 2.
     */
    private static final double CHAIN_LOSS_PER_EXTRA_TARGET = 0.20;
    private static final double SCEPTER_SPLASH_MULTIPLIER = 0.50;
    private static final double ALLY_HEAL_MULTIPLIER = 0.50;

    /**
     * The value is BASE_VALUE[rank] plus the weapon term. At rank 3 with a scaled melee damage of
     * 7, that is 3.0 + 7 * 0.60 = 7.2.
     */
    private static final double[] BASE_VALUE      = { 0, 1.0, 2.0, 3.0, 4.5, 6.0 };
    private static final double[] MELEE_RATIO     = { 0, 0.50, 0.55, 0.60, 0.675, 0.75 };
    private static final double[] RANGED_RATIO    = { 0, 0.35, 0.39, 0.43, 0.48, 0.53 };

    private static final int[] MANA_COST          = { 0, 8, 9, 10, 11, 12 };
    private static final int[] COOLDOWN_TICKS     = { 0, 160, 153, 147, 140, 130 };

    private static final class_2390 PURPLE_DUST = new class_2390(new Vector3f(0.78f, 0.33f, 0.98f), 1.2f);

    /**
     * Static queue of pending chains, appended to by cast and pruned by tickChains. Removal goes
     * through the iterator so the list is not changed under a running for-each.
     */
    private static final List<ChainTask> CHAIN_TASKS = new ArrayList<>();
    private static boolean initDone = false;

    private HealerRestorationRayAbility() {
    }

    /**
     * The initDone flag keeps the tick handler from being registered twice. A second registration
     * would tick every chain twice per server tick.
     */
    public static void init() {
        if (initDone) {
            return;
        }
        initDone = true;
        ServerTickEvents.END_SERVER_TICK.register(HealerRestorationRayAbility::tickChains);
    }

    public static int getManaCost(int rank) {
        return MANA_COST[clampRank(rank)];
    }

    public static int getCooldownTicks(int rank) {
        return COOLDOWN_TICKS[clampRank(rank)];
    }

    /**
     * Returns false with no effect when nothing is in sight or the computed value is not positive.
     * Otherwise it returns true after calling OneTalentBonuses.onSkillUsed. The primary hit always
     * passes triggerSecondAbility, so Life Debt can apply on it.
     */
    public static boolean cast(class_3222 caster, int rank) {
        rank = clampRank(rank);
        class_1309 target = getLookTarget(caster, RANGE);
        if (target == null) {
            return false;
        }

        net.minecraft.class_3218 world = caster.method_51469();

        float primaryAmount = computeValue(caster, rank);
        if (primaryAmount <= 0) {
            return false;
        }

        boolean scepterUpgrade = hasScepter(caster);
        // The beam starts at the caster's position from method_5836 and runs to the target's body
        // point.
        applyHit(world, caster, caster.method_5836(1.0f), target, primaryAmount, true, scepterUpgrade, primaryAmount, rank);

        int maxTargets = TARGET_COUNT[rank];
        if (maxTargets > 1) {
            // The set is seeded with the primary target so the chain never jumps back to it. The
            // ChainTask keeps sharing the same set as hits are added.
            Set<UUID> hitTargets = new HashSet<>();
            hitTargets.add(target.method_5667());
            // The world key is stored as a string so the task can stop if the caster is in a
            // different world later. The extra-target index starts at 1 so the first hop already
            // takes the 20% reduction.
            CHAIN_TASKS.add(new ChainTask(
                caster.method_5667(),
                world.method_27983().method_29177().toString(),
                target.method_5667(),
                primaryAmount,
                1,
                maxTargets,
                scepterUpgrade,
                hitTargets,
                rank,
                world.method_8510() + CHAIN_DELAY_TICKS
            ));
        }

        OneTalentBonuses.onSkillUsed(caster);
        return true;
    }

    private static boolean hasScepter(class_3222 caster) {
        return RpgData.get(caster).isAghanimScepterConsumed();
    }

    private static boolean hasShard(class_3222 caster) {
        return RpgData.get(caster).isAghanimShardConsumed();
    }

    private static void tickChains(net.minecraft.server.MinecraftServer server) {
        Iterator<ChainTask> iterator = CHAIN_TASKS.iterator();
        while (iterator.hasNext()) {
            ChainTask task = iterator.next();
            if (!task.tick(server)) {
                iterator.remove();
            }
        }
    }

    /**
     * Does nothing and returns false if an argument is null, the amount is not positive, or the
     * caster or target is no longer alive.
     */
    private static boolean applyHit(
        net.minecraft.class_3218 world,
        class_3222 caster,
        class_243 beamStart,
        class_1309 target,
        float amount,
        boolean triggerSecondAbility,
        boolean applyScepterPulse,
        float primaryAmount,
        int restorationRank
    ) {
        if (world == null || caster == null || target == null || amount <= 0 || !caster.method_5805() || !target.method_5805()) {
            return false;
        }

        spawnBeam(world, beamStart, target, isAllied(caster, target));
        applyEffect(world, caster, target, amount, triggerSecondAbility, restorationRank);

        // The splash uses half of primaryAmount, not the decayed amount, so each scepter-enabled
        // chain hit splashes the same value as the first.
        if (applyScepterPulse && primaryAmount > 0) {
            applyScepterPulse(world, caster, target, (float)(primaryAmount * SCEPTER_SPLASH_MULTIPLIER), restorationRank);
        }
        return true;
    }

    /**
     * Allied targets are healed for amount * 0.5, so a splash of 5 heals an ally 2.5. Others are
     * damaged for the full amount from the caster's damage source.
     */
    private static void applyEffect(net.minecraft.class_3218 world, class_3222 caster, class_1309 target, float amount, boolean triggerSecondAbility, int restorationRank) {
        boolean allied = isAllied(caster, target);
        if (allied) {
            if (triggerSecondAbility) {
                // On allies, Life Debt is applied before the heal, with the flag true. On enemies
                // it is applied after the damage, with the flag false.
                HealerLifeDebtAbility.applyFromRestoration(caster, target, true);
            }
            float healAmount = (float)(amount * ALLY_HEAL_MULTIPLIER);
            target.method_6025(healAmount);
            // Shadow Curse is told the nominal heal, not the health actually gained.
            HealerShadowCurseAbility.onOwnerHealed(caster, healAmount);
            world.method_14199(class_2398.field_11201, target.method_23317(), target.method_23323(0.65), target.method_23321(), 6, 0.2, 0.2, 0.2, 0.02);
            world.method_14199(class_2398.field_11215, target.method_23317(), target.method_23323(0.65), target.method_23321(), 8, 0.2, 0.25, 0.2, 0.02);
        } else {
            // If AstralArmorEvents reports the skill as ignored, no damage, shard effect or
            // particles occur.
            if (AstralArmorEvents.tryIgnoreDirectedSkill(target)) {
                return;
            }
            float beforeHealth = target.method_6032();
            target.method_5643(caster.method_48923().method_48831(), amount);
            // Damage is measured from health before and after, so the shard effect only fires when
            // health really dropped. Reductions or immunity can make this zero.
            float dealt = Math.max(0, beforeHealth - target.method_6032());
            if (dealt > 0 && hasShard(caster)) {
                HealerShadowCurseAbility.applyShardFateFromRestoration(caster, target, dealt, restorationRank);
            }
            if (triggerSecondAbility) {
                HealerLifeDebtAbility.applyFromRestoration(caster, target, false);
            }
            world.method_14199(class_2398.field_11216, target.method_23317(), target.method_23323(0.65), target.method_23321(), 8, 0.2, 0.2, 0.2, 0.01);
        }
    }

    /**
     * Applies the splash value to every living entity other than the centre within 6 blocks of it,
     * with a vertical reach of 3 in the search box. Each gets its own beam from the centre's body
     * point. Splash hits never trigger Life Debt.
     */
    private static void applyScepterPulse(net.minecraft.class_3218 world, class_3222 caster, class_1309 centerTarget, float splashAmount, int restorationRank) {
        if (splashAmount <= 0) {
            return;
        }
        double maxDistanceSq = SCEPTER_SPLASH_RANGE * SCEPTER_SPLASH_RANGE;
        net.minecraft.class_238 box = centerTarget.method_5829().method_1009(SCEPTER_SPLASH_RANGE, 3.0, SCEPTER_SPLASH_RANGE);
        class_243 origin = getBodyPos(centerTarget, 0.60);
        for (class_1309 nearby : world.method_8390(class_1309.class, box, entity -> entity.method_5805()
            && entity != centerTarget
            && entity.method_5858(centerTarget) <= maxDistanceSq)) {
            spawnBeam(world, origin, nearby, isAllied(caster, nearby));
            applyEffect(world, caster, nearby, splashAmount, false, restorationRank);
        }
    }

    /**
     * Forces rank into the range 1 to 5, so every per-rank array lookup stays in bounds. A rank of
     * 0 becomes 1 and 9 becomes 5.
     */
    private static int clampRank(int rank) {
        return Math.max(1, Math.min(5, rank));
    }

    /**
     * If a ranged weapon is detected, its maximum damage times RANGED_RATIO is used. Otherwise the
     * attack attribute is passed through WeaponDamageAttributeUtil.scaleMeleeDamage and multiplied
     * by MELEE_RATIO.
     */
    private static float computeValue(class_3222 caster, int rank) {
        double extra;
        if (isHoldingRangedWeapon(caster)) {
            extra = ArcherCombatUtil.getHeldRangedWeaponMaxDamage(caster) * RANGED_RATIO[rank];
        } else {
            double baseAttack = caster.method_45325(net.minecraft.class_5134.field_23721);
            double meleeDamage = WeaponDamageAttributeUtil.scaleMeleeDamage(caster, (float) baseAttack);
            extra = meleeDamage * MELEE_RATIO[rank];
        }
        return (float)(BASE_VALUE[rank] + extra);
    }

    private static void healCasterAndTriggerShadow(class_3222 caster, float amount) {
        if (amount <= 0) {
            return;
        }
        float beforeHeal = caster.method_6032();
        caster.method_6025(amount);
        float effectiveHeal = Math.max(0.0f, caster.method_6032() - beforeHeal);
        if (effectiveHeal > 0) {
            HealerShadowCurseAbility.onOwnerHealed(caster, effectiveHeal);
            caster.method_51469().method_14199(class_2398.field_11201, caster.method_23317(), caster.method_23323(0.7), caster.method_23321(), 3, 0.15, 0.2, 0.15, 0.01);
        }
    }

    private static boolean isHoldingRangedWeapon(class_3222 caster) {
        // Counts as ranged if the main-hand item is an instance of either item class, or if
        // ArcherCombatUtil reports a positive ranged maximum damage for it.
        return caster.method_6047().method_7909() instanceof class_1753
            || caster.method_6047().method_7909() instanceof class_1764
            || ArcherCombatUtil.getHeldRangedWeaponMaxDamage(caster) > 0;
    }

    private static class_1309 getLookTarget(class_3222 player, double range) {
        class_243 start = player.method_5836(1.0f);
        class_243 dir = player.method_5828(1.0f);
        class_243 end = start.method_1019(dir.method_1021(range));
        // The candidate search box is the player's bounding box stretched along the full look
        // vector and inflated by 1. The raycast then picks the living, non-player entity the
        // segment actually crosses.
        net.minecraft.class_238 box = player.method_5829().method_18804(dir.method_1021(range)).method_1014(1.0);
        class_3966 hit = class_1675.method_18075(player, start, end, box, entity -> entity instanceof class_1309 living
            && living.method_5805()
            && entity != player, range * range);
        return hit != null && hit.method_17782() instanceof class_1309 living ? living : null;
    }

    /**
     * Picks the living entity nearest to lastTarget by squared distance that is within 6 blocks
     * and not yet hit. The owner is excluded. Allies qualify too, so a chain can mix heals and
     * damage. Returns null when nothing qualifies.
     */
    private static class_1309 findNextChainTarget(class_3222 owner, class_1309 lastTarget, Set<UUID> hitTargets) {
        net.minecraft.class_3218 world = owner.method_51469();
        double maxDistanceSq = CHAIN_RANGE * CHAIN_RANGE;
        net.minecraft.class_238 box = lastTarget.method_5829().method_1009(CHAIN_RANGE, 3.0, CHAIN_RANGE);
        return world.method_8390(class_1309.class, box, entity -> entity.method_5805()
            && entity != owner
            && !hitTargets.contains(entity.method_5667())
            && entity.method_5858(lastTarget) <= maxDistanceSq)
            .stream()
            .min((a, b) -> Double.compare(a.method_5858(lastTarget), b.method_5858(lastTarget)))
            .orElse(null);
    }

    private static boolean isAllied(class_3222 player, class_1309 entity) {
        return ArcherCombatUtil.isAllied(player, entity);
    }

    /**
     * Returns a point at heightFactor of the entity's height above its position; 0.60 aims at 60%
     * of body height.
     */
    private static class_243 getBodyPos(class_1309 entity, double heightFactor) {
        return entity.method_19538().method_1031(0, entity.method_17682() * heightFactor, 0);
    }

    /**
     * Draws two mirrored particle strands around the straight segment, plus a burst at the end
     * whose type depends on whether the target is allied.
     */
    private static void spawnBeam(net.minecraft.class_3218 world, class_243 start, class_1309 target, boolean allied) {
        class_243 end = getBodyPos(target, 0.60);
        class_243 diff = end.method_1020(start);
        double len = Math.max(0.001, diff.method_1033());
        class_243 dir = diff.method_1021(1.0 / len);
        // The side axis is the cross product of the direction with world up. For a near-vertical
        // beam that product is almost zero, so the x axis is used instead to keep the frame valid.
        class_243 side = dir.method_1036(new class_243(0, 1, 0));
        if (side.method_1027() < 1.0E-4) {
            side = new class_243(1, 0, 0);
        }
        side = side.method_1029();
        class_243 up = dir.method_1036(side).method_1029();
        // About 7 samples per block with a floor of 10. A 4-block beam uses 28 steps, which is 29
        // points.
        int steps = Math.max(10, (int) Math.round(len * 7.0));
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            class_243 base = start.method_1019(diff.method_1021(t));
            // The phase includes the target's field_6012, so successive beams at the same target
            // twist differently.
            double swirl = Math.sin(t * Math.PI * 4.0 + target.field_6012 * 0.22) * 0.10;
            class_243 p1 = base.method_1019(side.method_1021(swirl)).method_1019(up.method_1021(0.04 * Math.cos(t * Math.PI * 6.0)));
            class_243 p2 = base.method_1019(side.method_1021(-swirl)).method_1019(up.method_1021(0.04 * Math.sin(t * Math.PI * 6.0)));
            world.method_14199(PURPLE_DUST, p1.field_1352, p1.field_1351, p1.field_1350, 1, 0.01, 0.01, 0.01, 0.0);
            world.method_14199(PURPLE_DUST, p2.field_1352, p2.field_1351, p2.field_1350, 1, 0.01, 0.01, 0.01, 0.0);
            // The centre-line particle is placed only on even steps.
            if ((i & 1) == 0) {
                world.method_14199(class_2398.field_11249, base.field_1352, base.field_1351, base.field_1350, 1, 0.02, 0.02, 0.02, 0.0);
            }
        }
        world.method_14199(allied ? class_2398.field_11215 : class_2398.field_11216, end.field_1352, end.field_1351, end.field_1350, 6, 0.15, 0.15, 0.15, 0.01);
    }

    /**
     * One pending chain. It holds IDs rather than entity references and is re-resolved against the
     * server on each tick.
     */
    private static final class ChainTask {
        private final UUID casterId;
        private final String worldKey;
        private UUID lastTargetId;
        private final float primaryAmount;
        private int extraTargetIndex;
        private final int maxTargets;
        private final boolean scepterUpgrade;
        private final Set<UUID> hitTargets;
        private final int restorationRank;
        /**
         * The absolute value of world.method_8510() at which the next hop may fire.
         */
        private long nextTick;

        private ChainTask(
            UUID casterId,
            String worldKey,
            UUID lastTargetId,
            float primaryAmount,
            int extraTargetIndex,
            int maxTargets,
            boolean scepterUpgrade,
            Set<UUID> hitTargets,
            int restorationRank,
            long nextTick
        ) {
            this.casterId = casterId;
            this.worldKey = worldKey;
            this.lastTargetId = lastTargetId;
            this.primaryAmount = primaryAmount;
            this.extraTargetIndex = extraTargetIndex;
            this.maxTargets = maxTargets;
            this.scepterUpgrade = scepterUpgrade;
            this.hitTargets = hitTargets;
            this.restorationRank = restorationRank;
            this.nextTick = nextTick;
        }

        /**
         * Returns true to stay queued and false to be dropped. It is dropped when the caster is
         * gone, dead or in another world, when the target cap is reached, when the previous target
         * is missing or dead, when no next target exists, or when the decayed amount is not
         * positive.
         */
        private boolean tick(net.minecraft.server.MinecraftServer server) {
            class_3222 caster = server.method_3760().method_14602(casterId);
            if (caster == null || !caster.method_5805()) {
                return false;
            }

            net.minecraft.class_3218 world = caster.method_51469();
            if (!world.method_27983().method_29177().toString().equals(worldKey)) {
                return false;
            }
            // Still waiting for the delay; the task is kept without doing anything.
            if (world.method_8510() < nextTick) {
                return true;
            }
            if (hitTargets.size() >= maxTargets) {
                return false;
            }

            net.minecraft.class_1297 previous = world.method_14190(lastTargetId);
            if (!(previous instanceof class_1309 previousTarget) || !previousTarget.method_5805()) {
                return false;
            }

            class_1309 nextTarget = findNextChainTarget(caster, previousTarget, hitTargets);
            if (nextTarget == null) {
                return false;
            }

            double multiplier = Math.max(0.0, 1.0 - (CHAIN_LOSS_PER_EXTRA_TARGET * extraTargetIndex));
            float amount = (float)(primaryAmount * multiplier);
            if (amount <= 0) {
                return false;
            }

            // The chained beam starts at the previous target's body point. On chained hits the
            // scepter flag also controls Life Debt, so without the scepter only the primary hit
            // can apply it.
            applyHit(world, caster, getBodyPos(previousTarget, 0.60), nextTarget, amount, scepterUpgrade, scepterUpgrade, primaryAmount, restorationRank);
            hitTargets.add(nextTarget.method_5667());
            lastTargetId = nextTarget.method_5667();
            extraTargetIndex++;
            nextTick = world.method_8510() + CHAIN_DELAY_TICKS;
            // At rank 5, the hit 12 ticks after the cast fills 2 of 3 slots and the task stays
            // queued. The hit 24 ticks after fills the third, returns false, and the task is
            // removed.
            return hitTargets.size() < maxTargets;
        }
    }
}
