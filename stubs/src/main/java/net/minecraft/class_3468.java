// Stand-in for Minecraft's Stats (class_3468), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_3468 {
    /** ENCHANT_ITEM: a custom statistic, counted by the player. */
    public static final class_2960 field_15420 = class_2960.method_60656("enchant_item");
}
