// Stand-in for Minecraft's PotionContentsComponent (class_1844), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.List;

/** A potion's or tipped arrow's effects; the stand-in keeps the custom effects list. */
public record class_1844(List<class_1293> customEffects) {
    /** DEFAULT: no effects. */
    public static final class_1844 DEFAULT = new class_1844(List.of());

    public class_1844 {
        customEffects = List.copyOf(customEffects);
    }

    /** getEffects */
    public Iterable<class_1293> method_57397() {
        return customEffects;
    }
}
