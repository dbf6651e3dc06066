// Stand-in for Minecraft's AbstractClientPlayerEntity (class_742), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public abstract class class_742 extends class_1657 {
    protected class_742(class_638 world) {
        super(world);
    }
}
