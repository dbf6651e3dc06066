// Stand-in for Minecraft's ActiveTargetGoal (class_1400), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.EnumSet;

/**
 * On about one tick in ten, targets the nearest living entity of a class within follow range
 * (seen by the mob, when visibility counts).
 */
public class class_1400<T extends class_1309> extends class_1405 {
    private final Class<T> targetClass;

    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility) {
        super(mob, checkVisibility);
        this.targetClass = targetClass;
        setControls(EnumSet.of(Control.TARGET));
    }

    @Override
    public boolean canStart() {
        if (mob.method_59922().method_43048(10) != 0) return false;
        double range = followRange(mob);
        class_238 box = mob.method_5829().method_1009(range, 4.0, range);
        T best = null;
        double bestSq = Double.MAX_VALUE;
        for (T candidate : mob.method_37908().method_8390(targetClass, box, e -> true)) {
            if (!canTrack(mob, candidate)) continue;
            if (checkVisibility && !mob.method_6057(candidate)) continue;
            double d = mob.method_5858(candidate);
            if (d <= range * range && d < bestSq) {
                best = candidate;
                bestSq = d;
            }
        }
        target = best;
        return best != null;
    }

    @Override
    public void start() {
        mob.method_5980(target);
        super.start();
    }
}
