/*
 * Applies the ancient trident's on-hit passive. The struck target gets a 20-tick TIDE effect.
 * Every living entity within 3 blocks of it, except the attacker, the target and those
 * FriendlyFireUtil protects, takes half the hit's damage and also gets TIDE. Nothing happens
 * outside a server world, on a null or dead target, on non-positive damage, or while TIDE is null.
 */
package heritage.weapon.TridentLikeWeapon;

import heritage.ModEffects;
import heritage.util.FriendlyFireUtil;

import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class AncientTridentPassive {

    private static final float SPLASH_MULT = 0.50f;
    private static final int TIDE_TICKS = 20;

    private static final double RADIUS = 3.0;
    /**
     * Kept squared so the per-entity check can compare squared distances without taking a square
     * root.
     */
    private static final double RADIUS_SQ = RADIUS * RADIUS;

    private AncientTridentPassive() {
    }

    public static void onHit(class_3222 attacker, class_1309 mainTarget, float hitDamage) {
        if (!(attacker.method_37908() instanceof class_3218 level)) {
            return;
        }
        if (mainTarget == null || !mainTarget.method_5805()) {
            return;
        }
        if (hitDamage <= 0.0f) {
            return;
        }
        if (ModEffects.TIDE == null) {
            return;
        }

        applyTide(attacker, mainTarget);

        // Example: a 12-point hit splashes 6 on each nearby entity.
        float splashDamage = hitDamage * SPLASH_MULT;
        if (splashDamage <= 0.0f) {
            return;
        }

        // The box grown by 3 on every side is only a coarse prefilter; the squared-distance test
        // in the predicate narrows it to a sphere around the main target.
        class_238 searchBox = mainTarget.method_5829().method_1014(RADIUS);
        List<class_1309> targets = level.method_8390(
                class_1309.class,
                searchBox,
                ent -> ent.method_5805()
                        && ent != attacker
                        && ent != mainTarget
                        && !isProtectedTarget(attacker, ent)
                        && ent.method_5858(mainTarget) <= RADIUS_SQ
        );

        for (class_1309 target : targets) {
            target.method_5643(level.method_48963().method_48831(), splashDamage);
            applyTide(attacker, target);
        }
    }

    private static void applyTide(class_3222 attacker, class_1309 target) {
        target.method_37222(
                new class_1293(
                        ModEffects.TIDE,
                        TIDE_TICKS,
                        0,
                        false,
                        false,
                        true
                ),
                attacker
        );
    }

    private static boolean isProtectedTarget(class_3222 attacker, class_1309 target) {
        return FriendlyFireUtil.isProtected(attacker, target);
    }
}
