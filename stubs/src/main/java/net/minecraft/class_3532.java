// Stand-in for Minecraft's MathHelper (class_3532), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * Clamps, squares and rounds up; method_15374 uses exact Math.sin, not Minecraft's sine table.
 */
public class class_3532 {
    public static int method_15340(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static double method_15350(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float method_15374(float value) {
        return (float) Math.sin(value);
    }

    public static int method_15386(float value) {
        return (int) Math.ceil(value);
    }

    public static double method_33723(double n) {
        return n * n;
    }
}
