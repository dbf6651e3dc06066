// Stand-in for Minecraft's GameRules (class_1928), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/** A server's game rules, each starting at its vanilla default. */
public class class_1928 {
    /** NATURAL_REGENERATION */
    public static final class_1928.class_4313<class_1928.class_4310> field_19395 =
            new class_1928.class_4313<>("naturalRegeneration", () -> new class_1928.class_4310(true));

    /**
     * Rules are created from their key's factory the first time they are read, not all at once
     * when the rules object is made as in the game.
     */
    private final Map<class_1928.class_4313<?>, class_1928.class_4315<?>> rules = new HashMap<>();

    /** get */
    @SuppressWarnings("unchecked")
    public <T extends class_1928.class_4315<T>> T method_20746(class_1928.class_4313<T> key) {
        return (T) rules.computeIfAbsent(key, k -> k.factory.get());
    }

    /** getBoolean */
    public boolean method_8355(class_1928.class_4313<class_1928.class_4310> key) {
        return method_20746(key).method_20753();
    }

    /** BooleanRule */
    public static class class_4310 extends class_1928.class_4315<class_1928.class_4310> {
        private boolean value;

        class_4310(boolean value) {
            this.value = value;
        }

        /** get */
        public boolean method_20753() {
            return value;
        }

        /** set */
        public void method_20758(boolean value, net.minecraft.server.MinecraftServer server) {
            // The server argument is ignored, so no change callback runs; the game's rule calls
            // its change callback with that server after setting the value.
            this.value = value;
        }

        @Override
        public String toString() {
            return Boolean.toString(value);
        }
    }

    /** Key: a rule's name and default. */
    public static final class class_4313<T extends class_1928.class_4315<T>> {
        private final String name;
        private final Supplier<T> factory;

        class_4313(String name, Supplier<T> factory) {
            this.name = name;
            this.factory = factory;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** Rule */
    public abstract static class class_4315<T extends class_1928.class_4315<T>> {
    }
}
