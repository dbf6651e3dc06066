// Stand-in for Minecraft's class_9460 (class_9460), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_9460 {
}
