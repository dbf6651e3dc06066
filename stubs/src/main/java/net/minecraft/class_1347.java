// Stand-in for Minecraft's SwimGoal (class_1347), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.EnumSet;

/** Keeps a mob afloat: in water or lava it jumps on 80% of ticks. */
public class class_1347 extends class_1352 {
    private final class_1308 mob;

    public class_1347(class_1308 mob) {
        this.mob = mob;
        setControls(EnumSet.of(Control.JUMP));
    }

    @Override
    public boolean canStart() {
        return mob.method_5799() || mob.method_5771();
    }

    @Override
    public void tick() {
        if (mob.method_59922().method_43057() < 0.8F) mob.method_6043();
    }
}
