// Stand-in for Minecraft's PlacedFeature (class_6796), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * A placed feature (data/<ns>/worldgen/placed_feature/<id>.json). The stand-in generates no
 * terrain; features are only named by key, as biome modifications add them.
 */
public final class class_6796 {
}
