// Stand-in for Minecraft's Drawable (class_4068), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_4068 {
    /** render */
    void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
