// Stand-in for Minecraft's ProjectileUtil (class_1675), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.function.Predicate;

public class class_1675 {
    /**
     * raycast: the nearest entity (other than the given one, passing the predicate, in the box)
     * whose box the segment min..max meets, within the squared distance; null if none.
     */
    public static class_3966 method_18075(class_1297 entity, class_243 min, class_243 max, class_238 box, Predicate<class_1297> predicate, double maxDistanceSq) {
        double best = maxDistanceSq;
        class_1297 hitEntity = null;
        class_243 hitPos = null;
        for (class_1297 other : entity.method_37908().method_8333(entity, box, predicate)) {
            class_243 at = other.method_5829().raycast(min, max);
            if (at == null) continue;
            double d = min.method_1025(at);
            if (d == 0.0) {
                // The segment starts inside this entity's box.
                if (best >= 0.0) {
                    hitEntity = other;
                    hitPos = at;
                    best = 0.0;
                }
            } else if (d < best || best == 0.0) {
                hitEntity = other;
                hitPos = at;
                best = d;
            }
        }
        return hitEntity == null ? null : new class_3966(hitEntity, hitPos);
    }

    /**
     * getEntityCollision: the nearest entity the projectile can hit whose box, grown by the
     * margin, the segment from..to meets; null if none.
     */
    static class_3966 entityCollision(class_1297 projectile, class_243 from, class_243 to, class_238 box, Predicate<class_1297> predicate, float margin) {
        double best = Double.MAX_VALUE;
        class_1297 hitEntity = null;
        for (class_1297 other : projectile.method_37908().method_8333(projectile, box, predicate)) {
            class_243 at = other.method_5829().method_1014(margin).raycast(from, to);
            if (at == null) continue;
            double d = from.method_1025(at);
            if (d < best) {
                best = d;
                hitEntity = other;
            }
        }
        return hitEntity == null ? null : new class_3966(hitEntity);
    }
}
