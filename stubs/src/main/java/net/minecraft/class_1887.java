// Stand-in for Minecraft's Enchantment (class_1887), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

/**
 * An enchantment as a data pack defines it (data/<ns>/enchantment/<id>.json): its description,
 * the items it supports and is primary for, weight, maximum level, enchanting costs, anvil cost,
 * slots and exclusive set. Its effects are not modelled: the mod applies its own in code.
 * standin.DynamicRegistries builds them.
 */
public final class class_1887 {
    private final class_2561 description;
    private final Predicate<class_1792> supportedItems;
    private final Predicate<class_1792> primaryItems;
    private final int weight;
    private final int maxLevel;
    private final int minCostBase;
    private final int minCostPerLevel;
    private final int maxCostBase;
    private final int maxCostPerLevel;
    private final int anvilCost;
    private final List<String> slots;
    /** Whether another enchantment is in this one's exclusive set. */
    private final Predicate<class_6880<class_1887>> exclusiveSet;

    public class_1887(class_2561 description, Predicate<class_1792> supportedItems, Predicate<class_1792> primaryItems,
                      int weight, int maxLevel, int minCostBase, int minCostPerLevel, int maxCostBase, int maxCostPerLevel,
                      int anvilCost, List<String> slots, Predicate<class_6880<class_1887>> exclusiveSet) {
        this.description = description;
        this.supportedItems = supportedItems;
        this.primaryItems = primaryItems;
        this.weight = weight;
        this.maxLevel = maxLevel;
        this.minCostBase = minCostBase;
        this.minCostPerLevel = minCostPerLevel;
        this.maxCostBase = maxCostBase;
        this.maxCostPerLevel = maxCostPerLevel;
        this.anvilCost = anvilCost;
        this.slots = List.copyOf(slots);
        this.exclusiveSet = exclusiveSet;
    }

    /** getName: the description, red for a curse and gray otherwise, with the level numeral unless both are 1. */
    public static class_2561 method_8179(class_6880<class_1887> enchantment, int level) {
        class_5250 text = class_2561.method_43470("").method_10852(enchantment.comp_349().description);
        boolean curse = enchantment.method_40230()
                .map(key -> standin.DynamicRegistries.isIn(enchantment, class_2960.method_60656("curse")))
                .orElse(false);
        text.method_27692(curse ? class_124.field_1061 : class_124.field_1080);
        if (level != 1 || enchantment.comp_349().method_8183() != 1) {
            text.method_10852(class_2561.method_43470(" ")).method_10852(class_2561.method_43471("enchantment.level." + level));
        }
        return text;
    }

    /** getMaxLevel */
    public int method_8183() {
        return maxLevel;
    }

    /** The description text (a translatable name). */
    public class_2561 description() {
        return description;
    }

    /** The weight a random pick gives this enchantment. */
    public int weight() {
        return weight;
    }

    /** The lowest enchanting power that gives this level. */
    public int minPower(int level) {
        return minCostBase + minCostPerLevel * (level - 1);
    }

    /** The highest enchanting power that gives this level. */
    public int maxPower(int level) {
        return maxCostBase + maxCostPerLevel * (level - 1);
    }

    /** The anvil's cost per level. */
    public int anvilCost() {
        return anvilCost;
    }

    /** The slots the enchantment works in ("mainhand", "armor" ...). */
    public List<String> slots() {
        return slots;
    }

    /** isSupportedItem */
    public boolean isSupportedItem(class_1799 stack) {
        return supportedItems.test(stack.method_7909());
    }

    /** isPrimaryItem: the items the table offers it for (the supported items when none are named). */
    public boolean isPrimaryItem(class_1799 stack) {
        return primaryItems.test(stack.method_7909());
    }

    /** Whether this enchantment's exclusive set holds the other one. */
    public boolean excludes(class_6880<class_1887> other) {
        return exclusiveSet.test(other);
    }

    /** canBeCombined: different enchantments, neither in the other's exclusive set. */
    public static boolean canBeCombined(class_6880<class_1887> first, class_6880<class_1887> second) {
        return !first.equals(second) && !first.comp_349().excludes(second) && !second.comp_349().excludes(first);
    }

    @Override
    public String toString() {
        return "Enchantment " + description.getString();
    }
}
