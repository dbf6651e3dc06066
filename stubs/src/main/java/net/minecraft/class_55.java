// Stand-in for Minecraft's LootPool (class_55), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.ToIntFunction;

import standin.Loot;

/**
 * A pool: when its conditions pass it rolls its number of times; each roll picks one of the
 * choices its entries offer, weighted, and gives that choice's loot.
 */
public class class_55 {
    private final List<class_79> entries;
    private final List<class_5341> conditions;
    private final ToIntFunction<Loot.Context> rolls;
    private final ToIntFunction<Loot.Context> bonusRolls;

    public class_55(List<class_79> entries, List<class_5341> conditions, ToIntFunction<Loot.Context> rolls, ToIntFunction<Loot.Context> bonusRolls) {
        this.entries = List.copyOf(entries);
        this.conditions = List.copyOf(conditions);
        this.rolls = rolls;
        this.bonusRolls = bonusRolls;
    }

    /** builder: one roll, no entries, no conditions. */
    public static class_55.class_56 method_347() {
        return new class_55.class_56();
    }

    /** addGeneratedLoot */
    public void generate(Loot.Context context, Consumer<class_1799> out) {
        for (class_5341 c : conditions) if (!c.test(context)) return;
        int n = rolls.applyAsInt(context) + (int) Math.floor(bonusRolls.applyAsInt(context) * context.luck());
        for (int i = 0; i < n; i++) roll(context, out);
    }

    private void roll(Loot.Context context, Consumer<class_1799> out) {
        List<class_85> choices = new ArrayList<>();
        int total = 0;
        for (class_79 entry : entries) entry.expand(context, choices::add);
        for (class_85 c : choices) total += c.weight(context.luck());
        if (choices.isEmpty() || total <= 0) return;
        if (choices.size() == 1) {
            choices.get(0).generate(context, out);
            return;
        }
        int target = context.random().method_43048(total);
        for (class_85 c : choices) {
            target -= c.weight(context.luck());
            if (target < 0) {
                c.generate(context, out);
                return;
            }
        }
    }

    /** LootPool.Builder */
    public static class class_56 {
        private final List<class_79> entries = new ArrayList<>();
        private final List<class_5341> conditions = new ArrayList<>();

        /** with: adds an entry. */
        public class_55.class_56 method_351(class_79.class_80<?> entry) {
            entries.add(entry.method_419());
            return this;
        }

        /** conditionally: adds a condition on the whole pool. */
        public class_55.class_56 method_356(class_5341.class_210 condition) {
            conditions.add(condition.method_840());
            return this;
        }

        /** build */
        public class_55 method_355() {
            return new class_55(entries, conditions, c -> 1, c -> 0);
        }
    }
}
