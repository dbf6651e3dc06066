// Stand-in for Minecraft's StringVisitable (class_5348), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_5348 {
    /** The text as a player reads it. */
    String getString();
}
