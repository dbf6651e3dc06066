/*
 * Scales harmful status effects and debuff damage, and maps effect origins back to a living
 * entity. A duration is multiplied by one plus the caster's talent and passive bonuses. It is then
 * divided by one plus the target's effect resistance minus any mark reduction. Damage uses only
 * the caster's multiplier. Non-player sources and a null target leave their factor at one.
 */
package heritage.rpg;

import heritage.api.HarmfulEffectSourceTracker;
import heritage.rpg.abilities.exorcist.ExorcistPassiveMark;
import heritage.rpg.abilities.exorcist.ExorcistSanctifiedFlamePassive;
import heritage.talents.one.OneTalentBonuses;

import java.util.UUID;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1295;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4081;

public final class DebuffAttributeUtil {
    /**
     * Floor for the resistance divisor. At resistance of -0.95 or lower, a duration is multiplied
     * by 20 rather than divided by zero or a negative number.
     */
    private static final double MIN_EFFECT_RESISTANCE_DIVISOR = 0.05D;

    private DebuffAttributeUtil() {
    }

    public static int scaleDurationTicks(class_1309 source, int baseTicks) {
        return scaleDurationTicks(source, null, baseTicks);
    }

    public static int scaleDurationTicks(class_1309 source, class_1309 target, int baseTicks) {
        // Zero or negative durations are returned unchanged and are not clamped to 1.
        if (baseTicks <= 0) {
            return baseTicks;
        }

        double outgoingMultiplier = getOutgoingDebuffDurationMultiplier(source);
        double incomingDivisor = getIncomingEffectResistanceDivisor(target);
        double scaled = baseTicks * outgoingMultiplier / incomingDivisor;
        // Rounds to the nearest tick with a minimum of 1. Example: 100 ticks, +0.2 outgoing and
        // 0.5 resistance give 100 × 1.2 / 1.5 = 80.
        return Math.max(1, (int) Math.round(scaled));
    }

    public static float scaleDamage(class_1309 source, float baseDamage) {
        if (baseDamage <= 0.0F) {
            return baseDamage;
        }

        return (float) (baseDamage * getOutgoingDebuffDamageMultiplier(source));
    }

    /**
     * Compares the effect's category with one fixed category; a null instance counts as not
     * harmful.
     */
    public static boolean isHarmful(class_1293 instance) {
        if (instance == null) {
            return false;
        }

        return instance.method_5579().comp_349().method_18792() == class_4081.field_18272;
    }

    public static class_1293 scaleOutgoingHarmfulEffect(
            class_1309 source,
            class_1309 target,
            class_1293 instance
    ) {
        if (instance == null || !isHarmful(instance)) {
            return instance;
        }

        int scaledDuration = scaleDurationTicks(source, target, instance.method_5584());
        // When scaling leaves the duration unchanged, the same instance is returned. Otherwise a
        // new instance keeps the other five fields and takes the new duration.
        if (scaledDuration == instance.method_5584()) {
            return instance;
        }

        return new class_1293(
                instance.method_5579(),
                scaledDuration,
                instance.method_5578(),
                instance.method_5591(),
                instance.method_5581(),
                instance.method_5592()
        );
    }

    /**
     * The origin itself is returned if it is living. Otherwise the living owner of a projectile or
     * cloud is returned. Anything else, including a non-living owner, gives null.
     */
    public static class_1309 resolveLivingEffectSource(class_1297 source) {
        if (source == null) {
            return null;
        }
        if (source instanceof class_1309 living) {
            return living;
        }
        if (source instanceof class_1676 projectile && projectile.method_24921() instanceof class_1309 livingOwner) {
            return livingOwner;
        }
        if (source instanceof class_1295 cloud && cloud.method_5601() instanceof class_1309 livingOwner) {
            return livingOwner;
        }
        return null;
    }

    /**
     * Requires the target to implement the tracker interface and to be in a server world. The
     * stored UUID is looked up in that world, so a missing or non-living source yields null.
     */
    public static class_1309 getTrackedHarmfulEffectSource(class_1309 target, class_1291 effect) {
        if (target == null || effect == null) {
            return null;
        }
        if (target instanceof HarmfulEffectSourceTracker tracker) {
            UUID sourceUuid = tracker.heritage$getHarmfulEffectSource(effect);
            if (sourceUuid == null) {
                return null;
            }
            if (target.method_37908() instanceof class_3218 world) {
                class_1297 source = world.method_14190(sourceUuid);
                return source instanceof class_1309 living ? living : null;
            }
        }
        return null;
    }

    private static double getOutgoingDebuffDurationMultiplier(class_1309 source) {
        // Bonuses add to 1; for example, 0.1 and 0.15 give a multiplier of 1.25.
        if (source instanceof class_3222 player) {
            return 1.0D
                    + OneTalentBonuses.getDebuffDurationBonus(player)
                    + ExorcistSanctifiedFlamePassive.getOutgoingDebuffDurationBonusPct(player);
        }
        return 1.0D;
    }

    private static double getOutgoingDebuffDamageMultiplier(class_1309 source) {
        if (source instanceof class_3222 player) {
            return 1.0D + OneTalentBonuses.getDebuffDamageBonus(player);
        }
        return 1.0D;
    }

    private static double getIncomingEffectResistanceDivisor(class_1309 target) {
        if (target == null) {
            return 1.0D;
        }

        double resistance = 0.0D;
        // A target without this attribute instance starts from zero resistance.
        if (target.method_5996(ModAttributes.EFFECT_RESISTANCE) != null) {
            resistance += target.method_45325(ModAttributes.EFFECT_RESISTANCE);
        }
        // The mark reduction applies even without the attribute, so marked targets can drop below
        // zero and receive longer debuffs.
        resistance -= ExorcistPassiveMark.getEffectResistanceReductionPct(target);

        return Math.max(MIN_EFFECT_RESISTANCE_DIVISOR, 1.0D + resistance);
    }
}
