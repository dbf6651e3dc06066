// Stand-in for Minecraft's StatusEffectCategory (class_4081), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public enum class_4081 {
    /** BENEFICIAL */
    field_18271,
    /** HARMFUL */
    field_18272,
    /** NEUTRAL */
    field_18273;
}
