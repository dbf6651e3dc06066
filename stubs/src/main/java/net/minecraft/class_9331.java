// Stand-in for Minecraft's ComponentType (class_9331), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_9331<T> {
    /** A component type registered under an id. */
    static <T> class_9331<T> register(String id) {
        class_9331<T> type = new class_9331<>() {
            @Override
            public String toString() {
                return "minecraft:" + id;
            }
        };
        return class_2378.method_10230(class_7923.field_49658, class_2960.method_60656(id), type);
    }
}
