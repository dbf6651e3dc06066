// Stand-in for Minecraft's class_1922 (class_1922), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_1922 {
    /** getBlockState */
    class_2680 method_8320(class_2338 pos);
}
