// Stand-in for Fabric API's BlockRenderLayerMap, for running this mod outside the game; not Fabric's code.
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1921;
import net.minecraft.class_2248;

public final class BlockRenderLayerMap {
    public static final BlockRenderLayerMap INSTANCE = new BlockRenderLayerMap();

    private final Map<class_2248, class_1921> blockLayers = new HashMap<>();

    private BlockRenderLayerMap() {}

    public void putBlock(class_2248 block, class_1921 layer) {
        blockLayers.put(block, layer);
    }

    /** The layer set for the block, or null (solid) when none was set. */
    public class_1921 layerOf(class_2248 block) {
        return blockLayers.get(block);
    }
}
