// Stand-in for Minecraft's FeatureSet (class_7699), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** A set of feature flags; the stand-in runs with the vanilla set only. */
public final class class_7699 {
}
