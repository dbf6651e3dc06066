// Stand-in for Minecraft's LookControl (class_1333), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** Turns a mob's head (yaw and pitch) toward a point, by at most the given degrees per tick. */
public class class_1333 {
    private final class_1308 mob;
    private class_1297 target;
    private float maxYawChange;
    private float maxPitchChange;

    public class_1333(class_1308 mob) {
        this.mob = mob;
    }

    /** lookAt */
    public void method_6226(class_1297 entity, float maxYawChange, float maxPitchChange) {
        this.target = entity;
        this.maxYawChange = maxYawChange;
        this.maxPitchChange = maxPitchChange;
    }

    /** One tick: turns toward the entity looked at, then forgets it. */
    public void tick() {
        if (target == null) return;
        mob.turnToward(target.method_23317(), target.method_23320(), target.method_23321(), maxYawChange, maxPitchChange);
        target = null;
    }
}
