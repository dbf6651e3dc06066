/*
 * Casts the samurai smoke dagger. It traces from the player's eye up to RANGE blocks along the
 * view, stopping at the first block, then picks the first living enemy whose box that segment
 * crosses. Particles trail to the enemy's center or to the trace end. A landed hit deals scaled
 * melee damage and applies the mark, the slow, and an optional silence and speed. Every per-rank
 * table is read with a rank clamped to 1..5, so index 0 is never read.
 */
package heritage.rpg.abilities.samurai;

import heritage.ModEffects;
import heritage.astral_armor.AstralArmorEvents;
import heritage.rpg.DamageUtil;
import heritage.rpg.RpgData;
import heritage.rpg.WeaponDamageAttributeUtil;
import heritage.rpg.abilities.archer.ArcherCombatUtil;
import heritage.talents.one.OneTalentBonuses;
import heritage.util.FriendlyFireUtil;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1675;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3966;

public final class SamuraiSmokeAbility {
    /**
     * Maximum reach in blocks, used both for the block trace and for the fallback end point when
     * nothing is hit.
     */
    public static final double RANGE = 14.0D;

    /**
     * Tables are indexed by the clamped rank. For rank 3 they give a 196-tick cooldown, 12 mana, a
     * 1.00 damage multiplier and speed amplifier 2.
     */
    private static final int[] COOLDOWN_TICKS = {0, 220, 208, 196, 184, 168};
    private static final int[] MANA_COST = {0, 10, 11, 12, 13, 13};
    /**
     * A single duration shared by the silence, the slow and the speed effect.
     */
    private static final int DEBUFF_DURATION_TICKS = 50;
    private static final float[] DAMAGE_MULTIPLIER = {0f, 0.80f, 0.90f, 1.00f, 1.07f, 1.15f};
    private static final int[] SHARD_SPEED_AMPLIFIER = {0, 0, 1, 2, 3, 4};

    private SamuraiSmokeAbility() {}

    public static int getCooldownTicks(int rank) {
        return COOLDOWN_TICKS[clampRank(rank)];
    }

    public static int getManaCost(int rank) {
        return MANA_COST[clampRank(rank)];
    }

    /**
     * The rank is ignored, so every rank gets 50 ticks.
     */
    public static int getDebuffDurationTicks(int rank) {
        return DEBUFF_DURATION_TICKS;
    }

    public static float getDamageMultiplier(int rank) {
        return DAMAGE_MULTIPLIER[clampRank(rank)];
    }

    /**
     * A null player returns without effect. An out-of-range rank is clamped, so 0 becomes 1 and 9
     * becomes 5.
     */
    public static void cast(class_3222 player, int rank) {
        if (player == null) {
            return;
        }

        rank = clampRank(rank);

        class_3218 world = player.method_51469();
        class_243 start = player.method_5836(1.0F);
        // The end is the block hit point when one exists, so enemies behind a wall are never
        // selected.
        class_243 end = getBlockedEnd(player, start, RANGE);
        class_1309 target = getEnemyLookTarget(player, start, end, null);
        // On a hit the trail ends at the target's body center rather than at the trace end.
        class_243 impact = target == null ? end : getTargetCenter(target);

        spawnDaggerTrail(world, start, impact);
        world.method_8396(null, player.method_24515(), class_3417.field_15001.comp_349(), class_3419.field_15248, 0.75F, 1.55F);

        if (target != null) {
            hitTargetWithDagger(player, target, rank, 0.75F, 1.25F);
        } else {
            world.method_14199(class_2398.field_11203, impact.field_1352, impact.field_1351, impact.field_1350, 4, 0.08D, 0.08D, 0.08D, 0.01D);
            world.method_8396(null, player.method_24515(), class_3417.field_15104, class_3419.field_15248, 0.35F, 1.4F);
        }

        // Runs on both hit and miss.
        OneTalentBonuses.onSkillUsed(player);
    }

    /**
     * Checks run in order: alive, friendly-fire protection, then the astral armor skill ignore.
     * Only after these is damage computed. Returns true only when the damage landed and the
     * effects were applied.
     */
    private static boolean hitTargetWithDagger(class_3222 player, class_1309 target, int rank, float volume, float pitch) {
        if (target == null || !target.method_5805()) {
            return false;
        }

        if (FriendlyFireUtil.isProtected(player, target)) {
            return false;
        }

        if (AstralArmorEvents.tryIgnoreDirectedSkill(target)) {
            return false;
        }

        float damage = getMeleePhysicalDamage(player, target, rank);
        if (damage <= 0f) {
            return false;
        }

        // The damage source is a player attack from the caster. Effects, particles and sound
        // follow only when the returned flag is true.
        boolean damaged = SamuraiDamageContext.damageSuppressed(() -> target.method_5643(player.method_48923().method_48802(player), damage));
        if (!damaged) {
            return false;
        }

        applyHitEffects(player, target, rank);
        spawnHitFx(player.method_51469(), target);
        player.method_51469().method_8396(null, target.method_24515(), class_3417.field_15213, class_3419.field_15248, volume, pitch);
        return true;
    }

    private static void applyHitEffects(class_3222 player, class_1309 target, int rank) {
        int duration = getDebuffDurationTicks(rank);
        boolean hasShard = RpgData.isCounterUpgradeUnlocked(player);

        // The stored critical-mark rank is clamped, so a stored 0 still applies a rank 1 mark.
        int markRank = Math.max(1, Math.min(5, RpgData.get(player).getRank("heritage:samurai_critical_mark")));
        SamuraiCriticalMarkPassive.applyNormalMark(player, target, markRank);

        // Silence and speed both require the counter upgrade. Each null check skips an effect that
        // is not registered.
        if (hasShard && ModEffects.SILENCE != null) {
            target.method_37222(new class_1293(ModEffects.SILENCE, duration, 0, false, true, true), player);
        }
        if (ModEffects.SAMURAI_DAGGER_SLOW != null) {
            // The amplifier is rank minus one, so rank 1 gives 0 and rank 5 gives 4.
            target.method_37222(new class_1293(ModEffects.SAMURAI_DAGGER_SLOW, duration, rank - 1, false, true, true), player);
        }

        if (hasShard && ModEffects.SAMURAI_SMOKE_SPEED != null) {
            player.method_6092(new class_1293(ModEffects.SAMURAI_SMOKE_SPEED, duration, SHARD_SPEED_AMPLIFIER[rank], false, true, true));
        }
    }

    /**
     * Example: hand damage 10, scaled to 10, at rank 2 gives 9.0. A negative result becomes 0,
     * which the caller treats as no hit.
     */
    private static float getMeleePhysicalDamage(class_3222 player, class_1309 target, int rank) {
        double damage = DamageUtil.getHandDamageWithEnchantments(player.method_51469(), player, target);
        float scaledDamage = WeaponDamageAttributeUtil.scaleMeleeDamage(player, (float) damage);
        return Math.max(0f, scaledDamage * DAMAGE_MULTIPLIER[clampRank(rank)]);
    }

    private static class_243 getBlockedEnd(class_3222 player, class_243 start, double range) {
        // Any result other than a miss returns the block hit position. Otherwise the end is the
        // eye position plus the view direction times the range.
        class_239 blockHit = player.method_5745(range, 1.0F, false);
        if (blockHit != null && blockHit.method_17783() != class_239.class_240.field_1333) {
            return blockHit.method_17784();
        }

        return start.method_1019(player.method_5828(1.0F).method_1021(range));
    }

    private static class_1309 getEnemyLookTarget(class_3222 player, class_243 start, class_243 end, class_1309 excluded) {
        class_243 path = end.method_1020(start);
        double pathLength = path.method_1033();
        // A near-zero path, such as when the block hit is at the eye, yields no target.
        if (pathLength <= 0.0001D) {
            return null;
        }

        // Candidates are limited to the player's box stretched along the path and grown by 1. The
        // squared path length (196 at full range) caps the hit distance.
        class_238 box = player.method_5829().method_18804(path).method_1014(1.0D);
        class_3966 hit = class_1675.method_18075(player, start, end, box,
                entity -> entity instanceof class_1309 livingEntity && isValidEnemy(player, livingEntity, excluded),
                pathLength * pathLength);

        return hit != null && hit.method_17782() instanceof class_1309 living ? living : null;
    }

    /**
     * The excluded entity lets a caller skip one entity; cast passes null.
     */
    private static boolean isValidEnemy(class_3222 player, class_1309 living, class_1309 excluded) {
        return living != player
                && living != excluded
                && living.method_5805()
                && !living.method_7325()
                && !ArcherCombatUtil.isAllied(player, living);
    }

    private static class_243 getTargetCenter(class_1309 target) {
        // Picks a point 55% of the height above the feet, so an entity of height 2 gives 1.1.
        return target.method_19538().method_1031(0.0D, target.method_17682() * 0.55D, 0.0D);
    }

    private static void spawnDaggerTrail(class_3218 world, class_243 start, class_243 end) {
        class_243 path = end.method_1020(start);
        double distance = path.method_1033();
        if (distance <= 0.0001D) {
            return;
        }

        // Places about four particles per block with a minimum of 3: a distance of 10 gives 40,
        // and 0.5 gives 3. Starting at i = 1 puts the last particle exactly on the end point.
        int steps = Math.max(3, (int) Math.ceil(distance * 4.0D));
        class_243 step = path.method_1021(1.0D / steps);
        for (int i = 1; i <= steps; i++) {
            class_243 p = start.method_1019(step.method_1021(i));
            world.method_14199(class_2398.field_11205, p.field_1352, p.field_1351, p.field_1350, 1, 0.015D, 0.015D, 0.015D, 0.0D);
        }
    }

    private static void spawnHitFx(class_3218 world, class_1309 target) {
        world.method_14199(class_2398.field_11205, target.method_23317(), target.method_23323(0.65D), target.method_23321(), 12, 0.22D, 0.22D, 0.22D, 0.08D);
        world.method_14199(class_2398.field_11209, target.method_23317(), target.method_23323(0.55D), target.method_23321(), 6, 0.18D, 0.16D, 0.18D, 0.0D);
    }

    /**
     * Clamps any rank into 1..5 before it indexes a table.
     */
    private static int clampRank(int rank) {
        return Math.max(1, Math.min(5, rank));
    }
}
