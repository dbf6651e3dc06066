// Stand-in for Minecraft's RevengeGoal (class_1399), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.EnumSet;

/** Targets whoever last hurt the mob, unless it is of one of the excluded types. */
public class class_1399 extends class_1405 {
    private final Class<?>[] noRevengeTypes;
    private int lastAttackedTime;

    public class_1399(class_1314 mob, Class<?>... noRevengeTypes) {
        super(mob, true);
        this.noRevengeTypes = noRevengeTypes;
        setControls(EnumSet.of(Control.TARGET));
    }

    @Override
    public boolean canStart() {
        class_1309 attacker = mob.lastAttacker();
        if (attacker == null || mob.lastAttackedTime() == lastAttackedTime) return false;
        for (Class<?> type : noRevengeTypes) {
            if (type.isInstance(attacker)) return false;
        }
        return canTrack(mob, attacker);
    }

    @Override
    public void start() {
        target = mob.lastAttacker();
        mob.method_5980(target);
        lastAttackedTime = mob.lastAttackedTime();
        super.start();
    }
}
