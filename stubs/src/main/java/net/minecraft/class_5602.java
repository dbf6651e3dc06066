// Stand-in for Minecraft's EntityModelLayers (class_5602), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_5602 {
    private class_5602() {}

    /** EVOKER */
    public static final class_5601 field_27564 = new class_5601(class_2960.method_60656("evoker"), "main");
    /** PLAYER */
    public static final class_5601 PLAYER = new class_5601(class_2960.method_60656("player"), "main");
}
