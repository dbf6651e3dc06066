// Stand-in for Minecraft's EntityData (class_1315), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_1315 {
}
