// Stand-in for Minecraft's UnbreakableComponent (class_9300), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** Marks a stack that takes no durability damage; comp_2418 is showInTooltip. */
public record class_9300(boolean comp_2418) {
}
