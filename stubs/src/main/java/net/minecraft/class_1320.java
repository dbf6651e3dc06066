// Stand-in for Minecraft's EntityAttribute (class_1320), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_1320 {
    private final String translationKey;
    private final double fallback;

    protected class_1320(String translationKey, double fallback) {
        this.translationKey = translationKey;
        this.fallback = fallback;
    }

    /** The attribute's default base value. */
    public double defaultValue() {
        return fallback;
    }

    /** getTranslationKey */
    public String method_26830() {
        return translationKey;
    }

    /** clamp: keeps a value in this attribute's range. */
    public double method_6165(double value) {
        return value;
    }
}
