// Stand-in for Minecraft's AdvancementEntry (class_8779), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.Set;

/** An advancement as loaded from its data file: its id and the names of its criteria. */
public record class_8779(class_2960 id, Set<String> criteria) {
}
