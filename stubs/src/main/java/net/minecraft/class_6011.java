// Stand-in for Minecraft's Weighting (class_6011), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public class class_6011 {

    /** getRandom: a pick weighted by each entry's weight (enchantment entries weigh as their enchantment). */
    public static <T> Optional<T> method_34986(class_5819 random, List<T> pool) {
        int total = 0;
        for (T entry : pool) total += weightOf(entry);
        if (total <= 0) return Optional.empty();
        int target = random.method_43048(total);
        for (T entry : pool) {
            target -= weightOf(entry);
            if (target < 0) return Optional.of(entry);
        }
        return Optional.empty();
    }

    private static int weightOf(Object entry) {
        return entry instanceof class_1889 e ? e.weight() : 1;
    }
}
