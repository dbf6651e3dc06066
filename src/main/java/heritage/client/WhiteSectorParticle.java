/*
 * Defines a small, motionless, untinted sprite particle with a lifetime setting of 1. Its Factory
 * is what the particle system calls to create one at a given position.
 */
package heritage.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2400;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

@Environment(EnvType.CLIENT)
public class WhiteSectorParticle extends class_4003 {

    protected WhiteSectorParticle(class_638 world, double x, double y, double z, class_4002 sprites) {
        super(world, x, y, z);

        // Reassigns the position fields to the spawn coordinates passed in.
        this.field_3874 = x;
        this.field_3854 = y;
        this.field_3871 = z;

        // A lifetime of 1 removes the particle almost as soon as it appears.
        this.field_3847 = 1;

        // Zero velocity on all three axes keeps it fixed in place.
        this.field_3852 = 0;
        this.field_3869 = 0;
        this.field_3850 = 0;

        this.field_17867 = 0.18f;

        // Red, green, blue and alpha all at 1 draw the sprite's own colors fully opaque.
        this.field_3861 = 1f;
        this.field_3842 = 1f;
        this.field_3859 = 1f;
        this.field_3841 = 1f;

        // Takes its sprite from the provider handed over by the factory.
        this.method_18140(sprites);
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

    @Environment(EnvType.CLIENT)
    public static class Factory implements class_707<class_2400> {

        /**
         * The same sprite provider is shared by every particle this factory creates.
         */
        private final class_4002 sprites;

        public Factory(class_4002 sprites) {
            this.sprites = sprites;
        }

        @Override
        public class_703 method_3090(class_2400 type,
                                     class_638 world,
                                     double x,
                                     double y,
                                     double z,
                                     double velocityX,
                                     double velocityY,
                                     double velocityZ) {

            // The velocity arguments are ignored, so every particle starts still regardless of how
            // it was spawned.
            return new WhiteSectorParticle(world, x, y, z, sprites);
        }
    }
}
