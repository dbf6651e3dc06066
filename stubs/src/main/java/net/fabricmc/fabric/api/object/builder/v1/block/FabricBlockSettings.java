// Stand-in for Fabric API's FabricBlockSettings, for running this mod outside the game; not Fabric's code.
package net.fabricmc.fabric.api.object.builder.v1.block;

import net.minecraft.class_4970;

/** Block settings with Fabric's named builder methods. */
public class FabricBlockSettings extends class_4970.class_2251 {
    protected FabricBlockSettings(class_4970.class_2251 from) {
        super(from);
    }

    /** A copy of a block's settings. */
    public static FabricBlockSettings copyOf(class_4970 block) {
        return new FabricBlockSettings(block.settings());
    }

    public FabricBlockSettings strength(float hardness, float resistance) {
        method_9629(hardness, resistance);
        return this;
    }

    /** The block drops nothing (no loot table). */
    public FabricBlockSettings dropsNothing() {
        noDrops();
        return this;
    }
}
