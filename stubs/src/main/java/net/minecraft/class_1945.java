// Stand-in for Minecraft's class_1945 (class_1945), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_1945 {
}
