// Stand-in for Minecraft's EnchantmentLevelEntry (class_1889), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** An enchantment at a level; a weighted pick (class_6011) weighs it by the enchantment's weight. */
public class class_1889 {
    /** enchantment */
    public final class_6880<class_1887> field_9093;
    /** level */
    public final int field_9094;

    public class_1889(class_6880<class_1887> enchantment, int level) {
        this.field_9093 = enchantment;
        this.field_9094 = level;
    }

    /** The weight of this entry in a random pick. */
    public int weight() {
        return field_9093.comp_349().weight();
    }

    @Override
    public String toString() {
        return field_9093.method_40230().map(k -> k.method_29177().toString()).orElse("?") + " " + field_9094;
    }
}
