// Stand-in for Minecraft's UniformIntProvider (class_6019), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** An int drawn uniformly from min..max (both included). */
public class class_6019 {
    private final int min;
    private final int max;

    private class_6019(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /** create */
    public static class_6019 method_35017(int min, int max) {
        if (max < min) throw new IllegalArgumentException("Max must be at least min, min_inclusive: " + min + ", max_inclusive: " + max);
        return new class_6019(min, max);
    }

    /** get */
    public int method_35008(class_5819 random) {
        return min + random.method_43048(max - min + 1);
    }

    @Override
    public String toString() {
        return "[" + min + "-" + max + "]";
    }
}
