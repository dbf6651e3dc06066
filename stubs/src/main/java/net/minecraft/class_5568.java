// Stand-in for Minecraft's class_5568 (class_5568), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_5568 {
}
