// Stand-in for Minecraft's OverlayTexture (class_4608), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_4608 {
    private class_4608() {}

    /** DEFAULT_UV: packed (u 0, v 10), no hurt or white flash. */
    public static final int field_21444 = 10 << 16;
}
