// Stand-in for Minecraft's TooltipType (class_1836), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_1836 {
    /** isAdvanced: F3+H advanced tooltips; the stand-in shows basic ones. */
    boolean isAdvanced();

    /** The basic tooltip type. */
    class_1836 BASIC = () -> false;
}
