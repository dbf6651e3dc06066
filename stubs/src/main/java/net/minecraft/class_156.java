// Stand-in for Minecraft's Util (class_156), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_156 {
    /** Messages passed to error(), in order, for a run to read. */
    public static final java.util.List<String> ERRORS = new java.util.ArrayList<>();

    /** error: logs an error message (the game logs it and carries on). */
    public static void method_33559(String message) {
        ERRORS.add(message);
        System.err.println("[ERROR] " + message);
    }
}
