// Stand-in for Minecraft's Heightmap (class_2902), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_2902 {
    /** Heightmap.Type */
    public enum class_2903 {
        /** MOTION_BLOCKING_NO_LEAVES */
        field_13203;
    }
}
