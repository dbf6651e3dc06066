// Stand-in for Minecraft's EntityDimensions (class_4048), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The width and height of an entity type's box. */
public final class class_4048 {
    private final float width;
    private final float height;
    private final boolean fixed;

    private class_4048(float width, float height, boolean fixed) {
        this.width = width;
        this.height = height;
        this.fixed = fixed;
    }

    /** fixed */
    public static class_4048 method_18385(float width, float height) {
        return new class_4048(width, height, true);
    }

    /** changing: dimensions that scale with the entity. */
    static class_4048 changing(float width, float height) {
        return new class_4048(width, height, false);
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    @Override
    public String toString() {
        return "EntityDimensions[width=" + width + ", height=" + height + ", fixed=" + fixed + "]";
    }
}
