// Stand-in for Minecraft's Rarity (class_1814), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public enum class_1814 {
    /** COMMON */
    field_8906,
    /** UNCOMMON */
    field_8907,
    /** RARE */
    field_8903,
    /** EPIC */
    field_8904
}
