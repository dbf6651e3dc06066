// Stand-in for Minecraft's BlockColorProvider (class_322), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

@FunctionalInterface
public interface class_322 {
    /** The ARGB tint of the block's face with the given tint index (world and pos may be null). */
    int getColor(class_2680 state, class_1920 world, class_2338 pos, int tintIndex);
}
