// Stand-in for Fabric API's FabricSpriteProvider, for running this mod outside the game; not Fabric's code.
package net.fabricmc.fabric.api.client.particle.v1;

import net.minecraft.class_2960;
import net.minecraft.class_4002;

/** The sprites of one particle type (no atlas is loaded: it only knows the type's id). */
public interface FabricSpriteProvider extends class_4002 {
    class_2960 particleId();
}
