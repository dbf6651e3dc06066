// Stand-in for Minecraft's BlazeEntity (class_1545), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The blaze: a fire-immune flying monster. */
public class class_1545 extends class_1588 {
    public class_1545(class_1299<? extends class_1545> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 10;
    }
}
