// Stand-in for Minecraft's Difficulty (class_1267), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public enum class_1267 {
    /** PEACEFUL */
    field_5801,
    /** NORMAL */
    field_5802;
}
