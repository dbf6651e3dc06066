// Stand-in for Minecraft's ArrowEntity (class_1667), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The arrow: a persistent projectile that is an arrow item when picked up. */
public class class_1667 extends class_1665 {
    public class_1667(class_1299<? extends class_1667> type, class_1937 world) {
        super(type, world);
    }

    /** getDefaultItemStack: an arrow. */
    @Override
    protected class_1799 method_57314() {
        return new class_1799(class_1802.field_8107);
    }
}
