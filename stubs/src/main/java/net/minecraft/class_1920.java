// Stand-in for Minecraft's class_1920 (class_1920), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_1920 extends class_1922 {
}
