// Stand-in for Minecraft's class_1275 (class_1275), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_1275 {
}
