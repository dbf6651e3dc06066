// Stand-in for Minecraft's ArmorMaterial (class_1741), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * An armor material: defense per piece (comp_2299), enchantability (comp_2300), equip sound
 * (comp_2301), repair ingredient (comp_2302), texture layers (comp_2303), toughness (comp_2304)
 * and knockback resistance (comp_2305).
 */
public record class_1741(Map<class_1738.class_8051, Integer> comp_2299, int comp_2300, class_6880<class_3414> comp_2301,
        Supplier<class_1856> comp_2302, List<class_1741.class_9196> comp_2303, float comp_2304, float comp_2305) {

    /** getProtection */
    public int protection(class_1738.class_8051 type) {
        return comp_2299.getOrDefault(type, 0);
    }

    /** Layer: a texture layer of the armor model. */
    public static class class_9196 {
        private final class_2960 id;
        private final String suffix;
        private final boolean dyeable;

        public class_9196(class_2960 id) {
            this(id, "", false);
        }

        public class_9196(class_2960 id, String suffix, boolean dyeable) {
            this.id = id;
            this.suffix = suffix;
            this.dyeable = dyeable;
        }

        public class_2960 id() {
            return id;
        }

        public String suffix() {
            return suffix;
        }

        public boolean dyeable() {
            return dyeable;
        }
    }
}
