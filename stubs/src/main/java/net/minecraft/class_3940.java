// Stand-in for Minecraft's BillboardParticle (class_3940), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** A particle drawn as a camera-facing quad of a given size. */
public abstract class class_3940 extends class_703 {
    /** scale */
    protected float field_17867;

    protected class_3940(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
        this.field_17867 = 0.1F * (world.field_9229.method_43057() * 0.5F + 0.5F) * 2.0F;
    }

    public float getScale() {
        return field_17867;
    }
}
