// Stand-in for Minecraft's ValueFirstEncoder (class_9143), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

@FunctionalInterface
public interface class_9143<O, T> {
    void encode(T value, O buf);
}
