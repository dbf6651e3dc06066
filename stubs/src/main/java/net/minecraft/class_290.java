// Stand-in for Minecraft's VertexFormats (class_290), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_290 {
    private class_290() {}

    /** POSITION_TEXTURE */
    public static final class_293 field_1585 = new class_293("position_texture");
}
