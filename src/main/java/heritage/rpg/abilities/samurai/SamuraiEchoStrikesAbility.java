/*
 * Holds the rank tables for Echo Strikes and its cast action. Casting gives the caster the echo
 * effect for 120 ticks with amplifier rank - 1, which SamuraiEchoStrikeScheduler reads back as the
 * rank, then plays particles and a sound and reports the skill use to talent bonuses. The cooldown
 * and mana lookups are offered to callers; cast itself neither checks nor spends them.
 */
package heritage.rpg.abilities.samurai;

import heritage.ModEffects;
import heritage.ModSounds;
import heritage.talents.one.OneTalentBonuses;

import net.minecraft.class_1293;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

public final class SamuraiEchoStrikesAbility {
    public static final int DURATION_TICKS = 120; // 6 секунд

    /**
     * Every rank uses the same 240-tick cooldown.
     */
    private static final int[] COOLDOWN_TICKS = {
            0,
            240,
            240,
            240,
            240,
            240
    };

    private static final int[] MANA_COST = {
            0,
            10,
            12,
            14,
            15,
            16
    };

    /**
     * Share of the triggering hit's damage dealt by each echo, by rank; index 0 is never reached
     * through clampRank.
     */
    private static final float[] ECHO_DAMAGE_MULT = {
            0.00f,
            0.20f, // I
            0.25f, // II
            0.30f, // III
            0.375f, // IV
            0.45f  // V
    };

    private SamuraiEchoStrikesAbility() {
    }

    public static int getCooldownTicks(int rank) {
        return COOLDOWN_TICKS[clampRank(rank)];
    }

    public static int getManaCost(int rank) {
        return MANA_COST[clampRank(rank)];
    }

    public static float getEchoDamageMultiplier(int rank) {
        return ECHO_DAMAGE_MULT[clampRank(rank)];
    }

    /**
     * The rank is clamped first so the amplifier stays in 0..4. If the effect is not registered,
     * the particles, sound and talent hook still run.
     */
    public static void cast(class_3222 player, int rank) {
        rank = clampRank(rank);

        if (ModEffects.SAMURAI_ECHO_STRIKES != null) {
            player.method_6092(new class_1293(
                    ModEffects.SAMURAI_ECHO_STRIKES,
                    DURATION_TICKS,
                    rank - 1,
                    false,
                    true,
                    true
            ));
        }

        class_3218 world = player.method_51469();
        world.method_14199(class_2398.field_11227, player.method_23317(), player.method_23323(0.65), player.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
        world.method_14199(class_2398.field_11205, player.method_23317(), player.method_23323(0.7), player.method_23321(), 18, 0.45, 0.25, 0.45, 0.05);
        world.method_8396(
                null,
                player.method_24515(),
                ModSounds.SAMURAI_ECHO_STRIKES_CAST,
                class_3419.field_15248,
                0.85f,
                1.0f
        );
        OneTalentBonuses.onSkillUsed(player);
    }

    /**
     * Clamps to 1..5, so rank 0 or below reads rank 1's values.
     */
    private static int clampRank(int rank) {
        return Math.max(1, Math.min(5, rank));
    }
}
