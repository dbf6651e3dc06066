// Stand-in for Minecraft's Random (class_5819), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_5819 {
    int method_43048(int bound);

    void method_43052(long seed);

    float method_43057();

    double method_43058();

    /** A java.util.Random-backed random, as the game's own does with its seed. */
    static class_5819 create(long seed) {
        java.util.Random r = new java.util.Random(seed);
        return new class_5819() {
            @Override
            public int method_43048(int bound) {
                return r.nextInt(bound);
            }

            @Override
            public void method_43052(long s) {
                r.setSeed(s);
            }

            @Override
            public float method_43057() {
                return r.nextFloat();
            }

            @Override
            public double method_43058() {
                return r.nextDouble();
            }
        };
    }
}
