// Stand-in for Minecraft's GenerationStep (class_2893), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_2893 {

    /** GenerationStep.Feature: the stage of decoration a feature is placed in. */
    public enum class_2895 {
        /** UNDERGROUND_ORES */
        field_13176
    }
}
