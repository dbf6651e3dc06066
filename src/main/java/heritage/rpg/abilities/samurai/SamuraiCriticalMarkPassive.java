/*
 * Implements the samurai critical mark: after a successful melee hit, a ready samurai has a 25%
 * chance to mark an unmarked target for 5 seconds. A later hit by the same player consumes the
 * mark for extra damage scaled by the mark's rank, an optional stun, particles and a sound. Mark
 * state is kept twice, as a status effect on the target and as data in SamuraiCriticalMarkEffect;
 * applying sets both and consuming clears both. Callers consume first and then pass the result to
 * afterSuccessfulMeleeAttack, so one hit does not both break and re-apply a mark.
 */
package heritage.rpg.abilities.samurai;

import heritage.ModEffects;
import heritage.ModSounds;
import heritage.effects.SamuraiCriticalMarkEffect;
import heritage.rpg.RpgAbilityBlock;
import heritage.rpg.RpgData;
import heritage.rpg.RpgStarGate;
import heritage.rpg.data.PlayerRpgData;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

public final class SamuraiCriticalMarkPassive {
    /**
     * A random float below 0.25 marks the target, i.e. a 25% chance per qualifying hit; marks last
     * 100 ticks.
     */
    private static final float MARK_CHANCE = 0.25f;
    private static final int MARK_DURATION_TICKS = 5 * 20;

    /**
     * Fraction of attack damage added when a mark breaks, indexed by the mark's rank; index 0 is
     * unreachable because the rank is clamped to at least 1.
     */
    private static final float[] BONUS_FROM_ATTACK = {
            0.00f,
            0.55f,
            0.65f,
            0.75f,
            0.85f,
            1.00f
    };

    private SamuraiCriticalMarkPassive() {
    }

    /**
     * Requires the samurai class, unblocked passives, the 2-star gate and a learned rank above 0.
     */
    public static boolean isSamuraiPassiveReady(class_3222 player) {
        if (player == null) {
            return false;
        }
        if (RpgAbilityBlock.isPassiveAbilitiesBlocked(player)) {
            return false;
        }

        PlayerRpgData data = RpgData.get(player);
        if (!"samurai".equals(data.getClassId())) {
            return false;
        }
        if (!RpgStarGate.hasStars(player, 2)) {
            return false;
        }

        return data.getRank("heritage:samurai_critical_mark") > 0;
    }

    /**
     * Learned rank clamped to 0..5, with no class, star or block checks.
     */
    public static int getRank(class_3222 player) {
        if (player == null) {
            return 0;
        }
        return Math.min(5, Math.max(0, RpgData.get(player).getRank("heritage:samurai_critical_mark")));
    }

    /**
     * Example: attack 8 on a rank-3 mark with bonus multiplier 1.0 gives 8 * 0.75 = 6 extra. The
     * mark is consumed even when attackDamage is not positive, because the multiplier is computed
     * first.
     */
    public static float consumeMarkAndGetBonus(class_3222 player, class_1309 target, float attackDamage) {
        float multiplier = consumeMarkAndGetBonusMultiplier(player, target);
        if (multiplier <= 0.0F || attackDamage <= 0.0F) {
            return 0.0F;
        }

        return Math.max(0.0F, attackDamage) * multiplier;
    }

    public static float consumeMarkAndGetBonusMultiplier(class_3222 player, class_1309 target) {
        if (!isSamuraiPassiveReady(player) || target == null || ModEffects.SAMURAI_CRITICAL_MARK == null) {
            return 0.0F;
        }

        SamuraiCriticalMarkEffect.MarkData mark = SamuraiCriticalMarkEffect.get(target);
        // Only the player who placed the mark can break it; hits from others leave it in place.
        if (mark == null || !player.method_5667().equals(mark.ownerId())) {
            return 0.0F;
        }

        // Uses the rank stored in the mark when it was placed, not the player's current rank.
        int rank = Math.max(1, Math.min(5, mark.rank()));
        target.method_6016(ModEffects.SAMURAI_CRITICAL_MARK);
        SamuraiCriticalMarkEffect.clear(target);

        float bonusMultiplier = Math.max(0.0F, mark.bonusMultiplier());
        float bonus = BONUS_FROM_ATTACK[rank] * bonusMultiplier;

        applySpecialStun(player, target, mark.stunTicks());
        playMarkBreakFx(player.method_51469(), target);

        return Math.max(0.0F, bonus);
    }

    public static void afterSuccessfulMeleeAttack(class_3222 player, class_1309 target, boolean consumedMark) {
        if (consumedMark || !isSamuraiPassiveReady(player) || target == null || !target.method_5805()) {
            return;
        }
        if (ModEffects.SAMURAI_CRITICAL_MARK == null) {
            return;
        }
        if (SamuraiCriticalMarkEffect.get(target) != null) {
            return;
        }

        // Early return on 0.25 or higher leaves a 25% chance of marking.
        if (player.method_59922().method_43057() >= MARK_CHANCE) {
            return;
        }

        // getRank may return 0 here; applyMark clamps it to 1.
        applyNormalMark(player, target, getRank(player));
    }

    public static void applyNormalMark(class_3222 player, class_1309 target, int rank) {
        applyMark(player, target, rank, MARK_DURATION_TICKS, 1.0F, 0);
    }

    /**
     * Places the effect with amplifier rank - 1 and a duration of at least 1 tick, then stores the
     * owner, rank, multiplier and stun in SamuraiCriticalMarkEffect so consumption can read them
     * later.
     */
    public static void applyMark(
            class_3222 player,
            class_1309 target,
            int rank,
            int durationTicks,
            float bonusMultiplier,
            int stunTicks
    ) {
        if (player == null || target == null || !target.method_5805()) {
            return;
        }
        if (ModEffects.SAMURAI_CRITICAL_MARK == null) {
            return;
        }

        int clampedRank = Math.max(1, Math.min(5, rank));

        target.method_37222(new class_1293(
                ModEffects.SAMURAI_CRITICAL_MARK,
                Math.max(1, durationTicks),
                Math.max(0, clampedRank - 1),
                false,
                true,
                true
        ), player);

        SamuraiCriticalMarkEffect.apply(target, player, clampedRank, bonusMultiplier, stunTicks);
        playMarkApplyFx(player.method_51469(), target);
    }

    /**
     * No stun when stunTicks is 0, which is what applyNormalMark passes.
     */
    private static void applySpecialStun(class_3222 player, class_1309 target, int stunTicks) {
        if (stunTicks <= 0 || ModEffects.NECROTIC_STUN == null) {
            return;
        }

        target.method_37222(new class_1293(
                ModEffects.NECROTIC_STUN,
                stunTicks,
                0,
                false,
                true,
                true
        ), player);
    }

    /**
     * Particles and sound for a newly placed mark.
     */
    private static void playMarkApplyFx(class_3218 world, class_1309 target) {
        world.method_14199(
                class_2398.field_11215,
                target.method_23317(), target.method_23323(0.8), target.method_23321(),
                12,
                0.32, 0.35, 0.32,
                0.04
        );

        world.method_8396(
                null,
                target.method_24515(),
                ModSounds.SAMURAI_CRITICAL_MARK_APPLY,
                class_3419.field_15248,
                0.75f,
                1.0f
        );
    }

    /**
     * Particles and sound for a consumed mark.
     */
    private static void playMarkBreakFx(class_3218 world, class_1309 target) {
        world.method_14199(
                class_2398.field_11205,
                target.method_23317(), target.method_23323(0.65), target.method_23321(),
                18,
                0.32, 0.28, 0.32,
                0.08
        );

        world.method_8396(
                null,
                target.method_24515(),
                ModSounds.SAMURAI_CRITICAL_MARK_ACTIVATE,
                class_3419.field_15248,
                0.75f,
                1.0f
        );
    }
}
