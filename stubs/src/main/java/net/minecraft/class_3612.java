// Stand-in for Minecraft's Fluids (class_3612), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_3612 {
    /** EMPTY */
    public static final class_3611 field_15906 = new class_3611() {
        @Override
        public String toString() {
            return "empty";
        }
    };
    /** WATER (still) */
    public static final class_3609 field_15910 = new class_3609("water");
    /** LAVA (still) */
    public static final class_3609 field_15908 = new class_3609("lava");
}
