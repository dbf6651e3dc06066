// Stand-in for Minecraft's SpawnReason (class_3730), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public enum class_3730 {
    /** MOB_SUMMONED */
    field_16471;
}
