package heritage.talents.one;

import heritage.mob_scaling.MobScaling;

import net.minecraft.class_1308;
import net.minecraft.class_1311;

/**
 * PvP experience amounts. The callers add them with OneTalentState.addPvpExperience.
 */
public final class PvpExperienceUtil {
    /**
     * PvP experience per point of the mob's max health, before mob scaling.
     */
    private static final float MOB_KILL_EXPERIENCE_PER_HEALTH = 0.5F;
    private static final int COMBAT_HIT_EXPERIENCE = 1;
    private static final int PRECISE_HIT_EXPERIENCE = 1;

    private PvpExperienceUtil() {
    }

    /**
     * Monsters only: half the max health they had without mob scaling, rounded, at least 1 (a
     * zombie gives 10). Any other mob gives 0, which also means no PvE experience for its kill.
     */
    public static int getMobKillPvpExperience(class_1308 mob) {
        if (mob == null || mob.method_5864().method_5891() != class_1311.field_6302) {
            return 0;
        }
        return Math.max(1, Math.round(MobScaling.getMaxHealthWithoutMobScaling(mob) * MOB_KILL_EXPERIENCE_PER_HEALTH));
    }

    /**
     * For each projectile hit that lands.
     */
    public static int getCombatHitPvpExperience() {
        return COMBAT_HIT_EXPERIENCE;
    }

    /**
     * Added on top of the hit's experience when the hit was precise.
     */
    public static int getPreciseHitPvpExperience() {
        return PRECISE_HIT_EXPERIENCE;
    }
}
