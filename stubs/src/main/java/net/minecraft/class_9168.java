// Stand-in for Minecraft's SpawnLocation (class_9168), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** Where a spawn of an entity type may be placed. */
public interface class_9168 {
}
