// Stand-in for Minecraft's BlockPos (class_2338), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    /** up */
    public class_2338 method_10084() {
        return new class_2338(method_10263(), method_10264() + 1, method_10260());
    }

    /** down */
    public class_2338 method_10074() {
        return method_10087(1);
    }

    /** down(n) */
    public class_2338 method_10087(int n) {
        return new class_2338(method_10263(), method_10264() - n, method_10260());
    }

    /** add */
    public class_2338 method_10069(int x, int y, int z) {
        // A zero offset still gives a new position here, where Minecraft's BlockPos returns the
        // same object.
        return new class_2338(method_10263() + x, method_10264() + y, method_10260() + z);
    }

    /** add */
    public class_2338 method_10081(class_2382 offset) {
        return method_10069(offset.method_10263(), offset.method_10264(), offset.method_10260());
    }

    /** ofFloored */
    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
}
