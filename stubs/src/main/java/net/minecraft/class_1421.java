// Stand-in for Minecraft's AmbientEntity (class_1421), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** An ambient mob (a bat). */
public abstract class class_1421 extends class_1308 {
    protected class_1421(class_1299<? extends class_1421> type, class_1937 world) {
        super(type, world);
    }
}
