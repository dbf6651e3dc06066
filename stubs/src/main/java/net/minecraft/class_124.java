// Stand-in for Minecraft's Formatting (class_124), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The chat formattings the mod uses, with their vanilla codes and colours. */
public enum class_124 {
    /** GREEN */
    field_1060("GREEN", 'a', 0x55FF55),
    /** RED */
    field_1061("RED", 'c', 0xFF5555),
    /** DARK_GRAY */
    field_1063("DARK_GRAY", '8', 0x555555),
    /** DARK_PURPLE */
    field_1064("DARK_PURPLE", '5', 0xAA00AA),
    /** GOLD */
    field_1065("GOLD", '6', 0xFFAA00),
    /** BOLD */
    field_1067("BOLD", 'l', null),
    /** WHITE */
    field_1068("WHITE", 'f', 0xFFFFFF),
    /** AQUA */
    field_1075("AQUA", 'b', 0x55FFFF),
    /** LIGHT_PURPLE */
    field_1076("LIGHT_PURPLE", 'd', 0xFF55FF),
    /** BLUE */
    field_1078("BLUE", '9', 0x5555FF),
    /** GRAY */
    field_1080("GRAY", '7', 0xAAAAAA);

    private final String formattingName;
    private final char code;
    private final Integer colorValue;

    class_124(String formattingName, char code, Integer colorValue) {
        this.formattingName = formattingName;
        this.code = code;
        this.colorValue = colorValue;
    }

    /** The RGB colour, or null for a modifier such as bold. */
    public Integer colorValue() {
        return colorValue;
    }

    /** True for a modifier (bold), false for a colour. */
    public boolean isModifier() {
        return colorValue == null;
    }

    /** The lower-case name, as in "gold". */
    public String formattingName() {
        return formattingName.toLowerCase(java.util.Locale.ROOT);
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
