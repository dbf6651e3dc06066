// Stand-in for Minecraft's LootPoolEntry (class_79), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import standin.Loot;

/** One entry of a loot pool: when its conditions pass it offers choices (a leaf offers itself). */
public abstract class class_79 {
    protected final List<class_5341> conditions;

    protected class_79(List<class_5341> conditions) {
        this.conditions = List.copyOf(conditions);
    }

    protected boolean test(Loot.Context context) {
        for (class_5341 c : conditions) if (!c.test(context)) return false;
        return true;
    }

    /** expand: adds the choices this entry offers; false when it offers none (its conditions failed). */
    public abstract boolean expand(Loot.Context context, Consumer<class_85> choices);

    /** LootPoolEntry.Builder */
    public abstract static class class_80<T extends class_79.class_80<T>> {
        protected final List<class_5341> conditions = new ArrayList<>();

        /** build */
        public abstract class_79 method_419();
    }
}
