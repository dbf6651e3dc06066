// Stand-in for Minecraft's Text (class_2561), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_2561 extends class_5348 {
    /** The text as a player reads it, translations resolved. */
    @Override
    String getString();

    /** copy: a mutable copy with the same content, style and siblings. */
    class_5250 method_27661();

    /** The style (colour, bold) of this text. */
    class_2583 style();

    static class_5250 method_43470(String literal) {
        return new class_5250(literal, null, new Object[0]);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    /** empty */
    static class_5250 method_43473() {
        return new class_5250("", null, new Object[0]);
    }
}
