// Stand-in for Minecraft's Ingredient (class_1856), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;

/** The items a recipe slot or a repair accepts. */
public final class class_1856 implements Predicate<class_1799> {
    private final Set<class_1792> items;

    private class_1856(Set<class_1792> items) {
        this.items = items;
    }

    /** ofItems: with no items, the empty ingredient (matches only an empty stack). */
    public static class_1856 method_8091(class_1935... items) {
        Set<class_1792> set = new LinkedHashSet<>();
        for (class_1935 i : items) set.add(i.method_8389());
        return new class_1856(set);
    }

    @Override
    public boolean test(class_1799 stack) {
        if (stack == null) return false;
        if (items.isEmpty()) return stack.method_7960();
        return items.contains(stack.method_7909());
    }

    /** isEmpty */
    public boolean isEmpty() {
        return items.isEmpty();
    }
}
