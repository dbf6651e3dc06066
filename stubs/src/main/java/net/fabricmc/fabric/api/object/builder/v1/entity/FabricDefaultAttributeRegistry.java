// Stand-in for Fabric API's FabricDefaultAttributeRegistry, for running this mod outside the game; not Fabric's code.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;

public final class FabricDefaultAttributeRegistry {
    private FabricDefaultAttributeRegistry() {}

    /** Registers the default attributes every entity of the type is created with. */
    public static void register(class_1299<? extends class_1309> type, class_5132.class_5133 builder) {
        standin.DefaultAttributes.register(type, builder.method_26866());
    }
}
