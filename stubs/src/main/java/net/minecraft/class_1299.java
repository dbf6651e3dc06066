// Stand-in for Minecraft's EntityType (class_1299), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.function.BiFunction;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = new class_1299<>("player", null);
    public static final class_1299<class_1667> field_6122 = new class_1299<>("arrow", class_1667::new);

    private final String id;
    private final BiFunction<class_1299<T>, class_1937, T> factory;

    public class_1299(String id, BiFunction<class_1299<T>, class_1937, T> factory) {
        this.id = id;
        this.factory = factory;
    }

    public T method_5883(class_1937 world) {
        return factory == null ? null : factory.apply(this, world);
    }

    @Override
    public String toString() {
        return id;
    }
}
