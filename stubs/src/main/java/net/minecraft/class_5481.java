// Stand-in for Minecraft's OrderedText (class_5481), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** One laid-out line of text; the font (class_327) makes them. */
public interface class_5481 {
}
