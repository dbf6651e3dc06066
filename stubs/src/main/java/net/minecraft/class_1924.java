// Stand-in for Minecraft's class_1924 (class_1924), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_1924 {
}
