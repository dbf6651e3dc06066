// Stand-in for Minecraft's EntityAttributeModifier (class_1322), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public record class_1322(class_2960 comp_2447, double comp_2449, class_1322.class_1323 comp_2450) {
    public enum class_1323 {
        /** add_value */
        field_6328,
        /** add_multiplied_base */
        field_6330,
        /** add_multiplied_total */
        field_6331
    }
}
