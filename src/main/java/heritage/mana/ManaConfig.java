package heritage.mana;

import heritage.talents.one.OneTalentBonuses;

import net.minecraft.class_3222;

/**
 * Central mana tuning hub.
 *
 * All max-mana and regeneration formulas are defined here so balance changes
 * are easy to make in one place.
 */
public final class ManaConfig {

    // ── Max mana (blue path choices) ─────────────────────────────────────

    /** Baseline max mana before blue-path investment. */
    public static final float DEFAULT_MAX_MANA = 15.0f;

    // ── Regeneration ────────────────────────────────────────────────────

    /** Baseline regeneration before blue-path investment. */
    public static final float REGEN_PER_SECOND = 1.0f;

    // ── Balancing knobs ─────────────────────────────────────────────────

    /** Max-mana gain per invested blue-class point. */
    public static final float MAX_MANA_PER_BLUE_CLASS_POINT = 1.1f;

    /** Regen-rate gain per invested blue-class point. */
    public static final float REGEN_PER_BLUE_CLASS_POINT = 0.07f;

    /** Default starting mana. */
    public static final float DEFAULT_START_MANA = DEFAULT_MAX_MANA;

    /**
     * Static-only holder; no instances are created.
     */
    private ManaConfig() {}

    // ── Helper API ───────────────────────────────────────────────────────

    /**
     * Returns the player's effective maximum mana, factoring in any
     * bonus from blue-path class investment.
     *
     * @param player the relevant player
     * @return max mana as a float
     */
    public static float getMaxMana(class_3222 player) {
        // With 10 invested blue-class points, max mana is 15.0 + 10 × 1.1 = 26.0. The result grows
        // linearly with no cap.
        return DEFAULT_MAX_MANA + getBlueClassInvestment(player) * MAX_MANA_PER_BLUE_CLASS_POINT;
    }

    /**
     * Returns how many mana points the player recovers per second.
     * Base value is supplied, with blue-path regen bonuses added on top.
     *
     * @param player the relevant player
     * @return regeneration rate in mana/second
     */
    public static float getRegenPerSecond(class_3222 player) {
        // With 10 invested blue-class points, regeneration is 1.0 + 10 × 0.07 = 1.7 mana per
        // second.
        return REGEN_PER_SECOND + getBlueClassInvestment(player) * REGEN_PER_BLUE_CLASS_POINT;
    }

    /**
     * Number of invested blue-class points, read from {@link OneTalentBonuses}.
     */
    private static int getBlueClassInvestment(class_3222 player) {
        // Every tuning formula in this class reads the point count through this one accessor.
        return OneTalentBonuses.getInvestedBlueClassPoints(player);
    }
}
