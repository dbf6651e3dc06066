// Stand-in for Minecraft's Window (class_1041), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * The game window, reduced to its scaled (GUI) size. The default is the game's default window
 * (854×480) at GUI scale 2: 427×240.
 */
public class class_1041 {
    private int scaledWidth = 427;
    private int scaledHeight = 240;

    /** getScaledWidth */
    public int method_4486() {
        return scaledWidth;
    }

    /** getScaledHeight */
    public int method_4502() {
        return scaledHeight;
    }

    /** Sets the scaled size, as a window resize or a GUI scale change does. */
    public void setScaledSize(int width, int height) {
        this.scaledWidth = width;
        this.scaledHeight = height;
    }
}
