// Stand-in for Minecraft's DynamicRegistryManager (class_5455), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The registries of a running game; standin.DynamicRegistries holds the one the stand-in runs with. */
public interface class_5455 extends class_7225.class_7874 {

    /** get: the registry under a key; throws when there is none. */
    <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key);

    @Override
    @SuppressWarnings("unchecked")
    default <T> class_7225.class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> registryRef) {
        return (class_7225.class_7226<T>) (class_2370<T>) (class_2378<T>) method_30530(registryRef);
    }
}
