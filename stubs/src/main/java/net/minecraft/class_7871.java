// Stand-in for Minecraft's RegistryEntryLookup (class_7871), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_7871<T> {
    /** getOrThrow */
    class_6880.class_6883<T> method_46747(class_5321<T> key);
}
