// Stand-in for Minecraft's I18n (class_1074), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import standin.Language;

public class class_1074 {
    private class_1074() {}

    /** translate: the key in the client's language with its arguments filled in; the key itself when missing. */
    public static String method_4662(String key, Object... args) {
        return Language.translate(key, args);
    }
}
