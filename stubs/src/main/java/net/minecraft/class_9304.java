// Stand-in for Minecraft's ItemEnchantmentsComponent (class_9304), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_9304 {
    /** DEFAULT: no enchantments. */
    public static final class_9304 field_49385 = new class_9304(Map.of());

    private final Map<class_6880<class_1887>, Integer> levels;

    private class_9304(Map<class_6880<class_1887>, Integer> levels) {
        this.levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels));
    }

    /** getEnchantments */
    public Set<class_6880<class_1887>> method_57534() {
        return levels.keySet();
    }

    /** getLevel */
    public int method_57536(class_6880<class_1887> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }

    /** isEmpty */
    public boolean method_57543() {
        return levels.isEmpty();
    }

    /** getSize */
    public int method_57541() {
        return levels.size();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_9304 c && c.levels.equals(levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }

    /** ItemEnchantmentsComponent.Builder */
    public static class class_9305 {
        private final Map<class_6880<class_1887>, Integer> levels;

        public class_9305(class_9304 from) {
            this.levels = new LinkedHashMap<>(from.levels);
        }

        /** set: a level of 0 or less removes the enchantment. */
        public void method_57550(class_6880<class_1887> enchantment, int level) {
            if (level <= 0) levels.remove(enchantment);
            else levels.put(enchantment, level);
        }

        /** add: keeps the higher of the old and new level. */
        public void method_57551(class_6880<class_1887> enchantment, int level) {
            if (level > 0) levels.merge(enchantment, level, Math::max);
        }

        /** getLevel */
        public int method_57546(class_6880<class_1887> enchantment) {
            return levels.getOrDefault(enchantment, 0);
        }

        /** build */
        public class_9304 method_57549() {
            return new class_9304(levels);
        }
    }
}
