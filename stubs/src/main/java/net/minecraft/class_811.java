// Stand-in for Minecraft's ModelTransformationMode (class_811), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public enum class_811 {
    THIRD_PERSON_LEFT_HAND,
    THIRD_PERSON_RIGHT_HAND,
    /** FIRST_PERSON_LEFT_HAND */
    field_4321,
    /** FIRST_PERSON_RIGHT_HAND */
    field_4322;
}
