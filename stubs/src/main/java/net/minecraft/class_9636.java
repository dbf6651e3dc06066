// Stand-in for Minecraft's EnchantmentTags (class_9636), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_9636 {
    /** IN_ENCHANTING_TABLE: the enchantments an enchanting table offers. */
    class_6862<class_1887> field_51547 = new class_6862<>(class_7924.field_41265, class_2960.method_60656("in_enchanting_table"));
}
