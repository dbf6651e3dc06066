// Stand-in for Minecraft's NamedScreenHandlerFactory (class_3908), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** What a player opens a handled screen with: a title and a way to make the screen handler. */
public interface class_3908 extends class_3913 {
    /** getDisplayName */
    class_2561 method_5476();
}
