// Stand-in for Minecraft's Style (class_2583), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** A text's colour and bold flag: immutable, each "with" gives a new style. */
public final class class_2583 {
    /** The empty style. */
    public static final class_2583 EMPTY = new class_2583(null, null);

    private final class_124 color;
    private final Boolean bold;

    private class_2583(class_124 color, Boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    /** withBold */
    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold);
    }

    /** withFormatting: a colour replaces the colour, bold sets bold. */
    public class_2583 withFormatting(class_124 formatting) {
        return formatting.isModifier() ? new class_2583(color, Boolean.TRUE) : new class_2583(formatting, bold);
    }

    /** The colour, or null. */
    public class_124 color() {
        return color;
    }

    public boolean isBold() {
        return bold == Boolean.TRUE;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 s && s.color == color && java.util.Objects.equals(s.bold, bold);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(color, bold);
    }
}
