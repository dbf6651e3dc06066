// Stand-in for Minecraft's PassiveEntity (class_1296), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** An animal or villager: a mob that can be a baby. */
public abstract class class_1296 extends class_1314 {
    protected class_1296(class_1299<? extends class_1296> type, class_1937 world) {
        super(type, world);
    }
}
