/*
 * Computes class experience for melee hits, ranged hits and skill activations and funnels each
 * amount into grant, which filters out ineligible players and adds the amount to the server's
 * talent state. The state is synced to the player only when the addition reports a change, and the
 * boolean result tells callers whether anything was added.
 */
package heritage.talents.one;

import heritage.rpg.RpgData;

import net.minecraft.class_3222;

public final class ClassExperienceUtil {
    private static final float MELEE_HIT_EXPERIENCE = 2.0F;
    private static final float RANGED_HIT_EXPERIENCE = 3.5F;
    private static final float PRECISE_HIT_EXPERIENCE = 1.5F;
    private static final float FALLING_CRITICAL_HIT_EXPERIENCE = 0.5F;

    private static final float SKILL_COOLDOWN_EXPERIENCE_PER_SECOND_PER_LEVEL = 0.25F;
    private static final float TICKS_PER_SECOND = 20.0F;

    private ClassExperienceUtil() {
    }

    /**
     * A precise falling critical hit yields 2.0 + 1.5 + 0.5 = 4.0 experience; a plain hit yields
     * 2.0.
     */
    public static boolean grantMeleeHit(
            class_3222 player,
            boolean precise,
            boolean fallingCritical
    ) {
        float amount = MELEE_HIT_EXPERIENCE;

        if (precise) {
            amount += PRECISE_HIT_EXPERIENCE;
        }

        if (fallingCritical) {
            amount += FALLING_CRITICAL_HIT_EXPERIENCE;
        }

        return grant(player, amount);
    }

    /**
     * Ranged hits start at 3.5, so a precise one gives 5.0.
     */
    public static boolean grantRangedHit(
            class_3222 player,
            boolean precise
    ) {
        float amount = RANGED_HIT_EXPERIENCE;

        if (precise) {
            amount += PRECISE_HIT_EXPERIENCE;
        }

        return grant(player, amount);
    }

    /**
     * XP formula:
     *
     * cooldownTicks / 20 * skillLevel * 0.25
     */
    public static boolean grantSkillActivation(
            class_3222 player,
            int cooldownTicks,
            int skillLevel
    ) {
        // Zero or negative inputs would give an amount of zero or less, so they are refused here
        // before reaching grant.
        if (cooldownTicks <= 0 || skillLevel <= 0) {
            return false;
        }

        // Example: a 200-tick cooldown at skill level 3 gives 200 / 20 = 10 seconds, then 0.25 *
        // 10 * 3 = 7.5 experience.
        float cooldownSeconds = cooldownTicks / TICKS_PER_SECOND;
        float amount = SKILL_COOLDOWN_EXPERIENCE_PER_SECOND_PER_LEVEL
                * cooldownSeconds
                * skillLevel;

        return grant(player, amount);
    }

    public static boolean grant(class_3222 player, float amount) {
        if (player == null || player.method_5682() == null || amount <= 0.0F) {
            return false;
        }

        if (player.method_7325()) {
            return false;
        }

        // A player whose class id is the literal "none" earns no class experience.
        if ("none".equals(RpgData.get(player).getClassId())) {
            return false;
        }

        OneTalentState state = OneTalentState.get(player.method_5682());
        // Sync is sent only when addClassExperience returns true, so no update goes out when
        // nothing changed.
        boolean changed = state.addClassExperience(player, amount);

        if (changed) {
            state.sync(player);
        }

        return changed;
    }
}
