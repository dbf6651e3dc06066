// Stand-in for Minecraft's DefaultedRegistry (class_7922), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_7922<T> extends class_2378<T> {
}
