// Stand-in for Minecraft's ServerWorldAccess (class_5425), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_5425 extends class_1936 {
}
