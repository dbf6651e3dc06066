// Stand-in for Minecraft's ParticleFactory (class_707), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** Creates the particle for a particle effect added to the client world. */
@FunctionalInterface
public interface class_707<T extends class_2394> {
    /** createParticle */
    class_703 method_3090(T parameters, class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ);
}
