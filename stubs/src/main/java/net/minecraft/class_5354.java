// Stand-in for Minecraft's Angerable (class_5354), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_5354 {
}
