// Stand-in for Minecraft's DefaultAttributeContainer (class_5132), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5132 {
    private final Map<class_6880<class_1320>, Double> bases;

    private class_5132(Map<class_6880<class_1320>, Double> bases) {
        this.bases = bases;
    }

    void fill(class_5131 container) {
        bases.forEach(container::add);
    }

    /** Whether this set holds an attribute. */
    public boolean has(class_6880<class_1320> attribute) {
        return bases.containsKey(attribute);
    }

    public static class class_5133 {
        private final Map<class_6880<class_1320>, Double> bases = new LinkedHashMap<>();

        /** add */
        public class_5132.class_5133 method_26868(class_6880<class_1320> attribute, double base) {
            bases.put(attribute, base);
            return this;
        }

        /** add (with the attribute's default) */
        public class_5132.class_5133 method_26867(class_6880<class_1320> attribute) {
            return method_26868(attribute, attribute.comp_349().defaultValue());
        }

        /** build */
        public class_5132 method_26866() {
            return new class_5132(new LinkedHashMap<>(bases));
        }
    }
}
