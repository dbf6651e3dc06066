// Stand-in for Minecraft's ClientWorld (class_638), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;

/**
 * The client's world. A particle added here is also made by the factory registered for its type
 * (ParticleFactoryRegistry), and kept.
 */
public class class_638 extends class_1937 {
    private final List<class_703> createdParticles = new ArrayList<>();

    public class_638() {
        super(true, class_1937.field_25179);
    }

    /** getEntities */
    public Iterable<class_1297> method_18112() {
        return entities;
    }

    /** The client's time advances by one tick (the world's time of day and game time). */
    public void tickTime() {
        time++;
    }

    @Override
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        super.method_8406(particle, x, y, z, vx, vy, vz);
        createParticle(particle, x, y, z, vx, vy, vz);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void createParticle(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        if (!(particle instanceof class_2396<?> type)) return;
        class_707 factory = ParticleFactoryRegistry.getInstance().get((class_2396) type);
        if (factory == null) return;
        class_703 created = factory.method_3090(particle, this, x, y, z, vx, vy, vz);
        if (created != null) createdParticles.add(created);
    }

    /** The particles made by registered factories, in order. */
    public List<class_703> createdParticles() {
        return Collections.unmodifiableList(createdParticles);
    }
}
