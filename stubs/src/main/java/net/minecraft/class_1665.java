// Stand-in for Minecraft's PersistentProjectileEntity (class_1665), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public abstract class class_1665 extends class_1676 {
    public class_1666 field_7572 = class_1666.field_7593;

    protected class_1665(class_1299<? extends class_1665> type, class_1937 world) {
        super(type, world);
    }

    /** PickupPermission. */
    public enum class_1666 {
        field_7592,
        field_7593
    }
}
