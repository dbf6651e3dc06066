// Stand-in for Minecraft's Criteria (class_174), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_174 {
    /** ENCHANTED_ITEM */
    public static final class_2030 field_1181 = new class_2030();
}
