// Stand-in for Fabric API's BiomeSelectionContext, for running this mod outside the game; not Fabric's code.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.class_1959;
import net.minecraft.class_5321;

/** The biome a selector is asked about. */
public interface BiomeSelectionContext {
    class_5321<class_1959> getBiomeKey();
}
