// Stand-in for Minecraft's ParticleTextureSheet (class_3999), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** How a particle's quad is blended. */
public interface class_3999 {
    /** PARTICLE_SHEET_TRANSLUCENT */
    class_3999 field_17829 = new class_3999() {
        @Override
        public String toString() {
            return "PARTICLE_SHEET_TRANSLUCENT";
        }
    };
}
