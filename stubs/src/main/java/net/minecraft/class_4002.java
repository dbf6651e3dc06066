// Stand-in for Minecraft's SpriteProvider (class_4002), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The sprites of a particle type. */
public interface class_4002 {
}
