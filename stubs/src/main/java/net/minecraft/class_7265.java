// Stand-in for Minecraft's class_7265 (class_7265), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_7265 {
}
