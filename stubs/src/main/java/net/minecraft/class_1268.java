// Stand-in for Minecraft's Hand (class_1268), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public enum class_1268 {
    /** main_hand */
    field_5808,
    /** off_hand */
    field_5810
}
