// Stand-in for Minecraft's CrossbowUser (class_3745), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_3745 {
}
