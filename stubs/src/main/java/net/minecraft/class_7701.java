// Stand-in for Minecraft's FeatureFlags (class_7701), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_7701 {
    /** VANILLA_FEATURES */
    public static final class_7699 field_40182 = new class_7699();
}
