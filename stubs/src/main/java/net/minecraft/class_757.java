// Stand-in for Minecraft's GameRenderer (class_757), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_757 {
    private static final class_5944 POSITION_TEX = new class_5944("position_tex");

    private boolean postProcessorEnabled;

    /** disablePostProcessor: turns off the full-screen effect (e.g. a spectated creeper's). */
    public void method_3207() {
        postProcessorEnabled = false;
    }

    public boolean postProcessorEnabled() {
        return postProcessorEnabled;
    }

    /** getPositionTexProgram */
    public static class_5944 method_34542() {
        return POSITION_TEX;
    }
}
