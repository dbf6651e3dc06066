// Stand-in for Minecraft's PacketDecoder (class_9141), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

@FunctionalInterface
public interface class_9141<I, T> {
    T decode(I buf);
}
