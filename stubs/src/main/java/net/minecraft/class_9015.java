// Stand-in for Minecraft's class_9015 (class_9015), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_9015 {
}
