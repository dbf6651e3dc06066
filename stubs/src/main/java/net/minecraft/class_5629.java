// Stand-in for Minecraft's class_5629 (class_5629), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_5629 {
}
