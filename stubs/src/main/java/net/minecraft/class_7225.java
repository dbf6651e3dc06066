// Stand-in for Minecraft's RegistryWrapper (class_7225), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_7225 {

    /** RegistryWrapper.Impl: a registry as a lookup reads it (class_2370 is its own). */
    interface class_7226<T> extends class_7871<T> {
    }

    /** RegistryWrapper.WrapperLookup */
    interface class_7874 {
        /** getWrapperOrThrow */
        <T> class_7225.class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> registryRef);
    }
}
