// Stand-in for Minecraft's Biome (class_1959), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** A biome; the stand-in tells biomes apart by their key only (no climate, no generation). */
public final class class_1959 {
}
