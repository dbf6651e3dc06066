// Stand-in for Minecraft's TridentEntity (class_1685), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The thrown trident: a persistent projectile that is a trident when picked up. */
public class class_1685 extends class_1665 {
    public class_1685(class_1299<? extends class_1685> type, class_1937 world) {
        super(type, world);
    }

    /** getDefaultItemStack: a trident. */
    @Override
    protected class_1799 method_57314() {
        return new class_1799(class_1802.field_8547);
    }
}
