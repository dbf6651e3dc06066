// Stand-in for Fabric API's FabricParticleTypes, for running this mod outside the game; not Fabric API's code.
package net.fabricmc.fabric.api.particle.v1;

import net.minecraft.class_2400;

public final class FabricParticleTypes {
    private FabricParticleTypes() {
    }

    /** A new particle type with no options, shown only as the particle setting allows. */
    public static class_2400 simple() {
        return new class_2400(false) {};
    }
}
