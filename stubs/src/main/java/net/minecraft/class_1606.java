// Stand-in for Minecraft's ShulkerEntity (class_1606), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The shulker (a golem-like mob, not a HostileEntity). */
public class class_1606 extends class_1314 {
    public class_1606(class_1299<? extends class_1606> type, class_1937 world) {
        super(type, world);
    }
}
