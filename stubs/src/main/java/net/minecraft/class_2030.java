// Stand-in for Minecraft's EnchantedItemCriterion (class_2030), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * The "enchanted_item" advancement trigger. No advancement of the mod listens to it, so a trigger
 * is only recorded (player name, item, levels), for a run to read.
 */
public class class_2030 {
    /** Every trigger so far, as "player: item levels". */
    public final List<String> triggers = new ArrayList<>();

    /** trigger */
    public void method_8870(class_3222 player, class_1799 stack, int levels) {
        triggers.add(player.method_5477().getString() + ": " + class_7923.field_41178.method_10221(stack.method_7909()) + " " + levels);
    }
}
