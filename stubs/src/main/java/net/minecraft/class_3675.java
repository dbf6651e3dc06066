// Stand-in for Minecraft's InputUtil (class_3675), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_3675 {
    private class_3675() {}

    /** Type */
    public enum class_307 {
        /** KEYSYM */
        field_1668,
        SCANCODE,
        MOUSE;
    }
}
