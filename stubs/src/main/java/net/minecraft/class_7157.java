// Stand-in for Minecraft's CommandRegistryAccess (class_7157), for running this mod outside the game; not Minecraft's code.
// Handed to CommandRegistrationCallback; the mod's commands never read it, so it has no members here.
package net.minecraft;

public interface class_7157 {
}
