package heritage;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Particle types, registered while the class initializes; register() only makes sure it has
 * loaded. The client binds WhiteSectorParticle.Factory to WHITE_SECTOR.
 */
public final class ModParticles {
    private ModParticles() {
    }

    public static final class_2400 WHITE_SECTOR = class_2378.method_10230(
        class_7923.field_41180,
        class_2960.method_60655("heritage", "white_sector"),
        FabricParticleTypes.simple()
    );

    public static void register() {
    }
}
