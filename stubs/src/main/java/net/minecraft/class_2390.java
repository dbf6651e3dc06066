// Stand-in for Minecraft's DustParticleEffect (class_2390), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import org.joml.Vector3f;

/** A coloured dust particle. */
public class class_2390 implements class_2394 {
    private final Vector3f color;
    private final float scale;

    public class_2390(Vector3f color, float scale) {
        this.color = new Vector3f(color);
        this.scale = Math.max(0.01F, Math.min(4.0F, scale));
    }

    @Override
    public class_2396<class_2390> method_10295() {
        return class_2398.field_11212;
    }

    /** The RGB colour, each 0..1. */
    public Vector3f color() {
        return new Vector3f(color);
    }

    public float scale() {
        return scale;
    }

    @Override
    public String toString() {
        return method_10295() + " " + color.x + " " + color.y + " " + color.z + " " + scale;
    }
}
