// Stand-in for Minecraft's SpawnGroup (class_1311), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public enum class_1311 {
    /** MONSTER */
    field_6302,
    /** MISC */
    field_17715;
}
