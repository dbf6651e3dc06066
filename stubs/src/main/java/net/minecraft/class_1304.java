// Stand-in for Minecraft's EquipmentSlot (class_1304), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public enum class_1304 {
    /** mainhand */
    field_6173,
    /** offhand */
    field_6171,
    /** feet */
    field_6166,
    /** legs */
    field_6172,
    /** chest */
    field_6174,
    /** head */
    field_6169,
    /** body */
    field_48824
}
