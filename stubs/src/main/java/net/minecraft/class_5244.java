// Stand-in for Minecraft's ScreenTexts (class_5244), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_5244 {
    /** EMPTY */
    public static final class_2561 field_39003 = class_2561.method_43473();
}
