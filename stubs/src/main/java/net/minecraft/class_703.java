// Stand-in for Minecraft's Particle (class_703), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** A client-side particle: where it is, how it moves, its colour and how long it lives. */
public abstract class class_703 {
    protected final class_638 world;
    /** x */
    protected double field_3874;
    /** y */
    protected double field_3854;
    /** z */
    protected double field_3871;
    /** velocityX */
    protected double field_3852;
    /** velocityY */
    protected double field_3869;
    /** velocityZ */
    protected double field_3850;
    /** maxAge */
    protected int field_3847;
    /** red */
    protected float field_3861 = 1.0F;
    /** green */
    protected float field_3842 = 1.0F;
    /** blue */
    protected float field_3859 = 1.0F;
    /** alpha */
    protected float field_3841 = 1.0F;

    protected class_703(class_638 world, double x, double y, double z) {
        this.world = world;
        this.field_3874 = x;
        this.field_3854 = y;
        this.field_3871 = z;
        this.field_3847 = (int) (4.0F / (world.field_9229.method_43057() * 0.9F + 0.1F));
    }

    /** getType: the sheet the particle is drawn with. */
    public abstract class_3999 method_18122();

    public double getX() {
        return field_3874;
    }

    public double getY() {
        return field_3854;
    }

    public double getZ() {
        return field_3871;
    }

    public int getMaxAge() {
        return field_3847;
    }

    /** {red, green, blue, alpha} */
    public float[] getColor() {
        return new float[] {field_3861, field_3842, field_3859, field_3841};
    }

    /** {velocityX, velocityY, velocityZ} */
    public double[] getVelocity() {
        return new double[] {field_3852, field_3869, field_3850};
    }
}
