// Stand-in for Minecraft's RegistryByteBuf (class_9129), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_9129 extends class_2540 {
}
