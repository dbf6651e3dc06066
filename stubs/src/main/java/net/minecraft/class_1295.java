// Stand-in for Minecraft's AreaEffectCloudEntity (class_1295), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** A lingering effect cloud and the living entity that made it. */
public class class_1295 extends class_1297 {
    private class_1309 owner;

    public class_1295(class_1299<? extends class_1295> type, class_1937 world) {
        super(type, world);
    }

    /** A cloud at a place. */
    public class_1295(class_1937 world, double x, double y, double z) {
        this(class_1299.field_6083, world);
        method_5814(x, y, z);
    }

    /** setOwner */
    public void setOwner(class_1309 owner) {
        this.owner = owner;
    }

    /** getOwner (typed Entity here, as the mod's pattern test on it needs) */
    public class_1297 method_5601() {
        return owner;
    }
}
