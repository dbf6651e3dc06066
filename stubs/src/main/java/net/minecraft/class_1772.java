// Stand-in for Minecraft's EnchantedBookItem (class_1772), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_1772 extends class_1792 {
    public class_1772(class_1792.class_1793 settings) {
        super(settings);
    }

    /** forEnchantment: an enchanted book storing that enchantment at that level. */
    public static class_1799 method_7808(class_1889 entry) {
        class_1799 stack = new class_1799(class_1802.field_8598);
        stack.method_7978(entry.field_9093, entry.field_9094);
        return stack;
    }
}
