// Stand-in for Minecraft's AnvilScreenHandler (class_1706), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.Map;

/**
 * The anvil: the first input combined with the second one's enchantments (an item of the same
 * kind or an enchanted book), at vanilla's level cost (each enchantment's anvil cost times its
 * level, halved for a book, plus 1 for each conflicting enchantment; a same-kind item also pays 2
 * to repair), plus the first input's prior work. No renaming.
 */
public class class_1706 extends class_4861 {
    /** The registered type (vanilla's minecraft:anvil). */
    private static final class_3917<class_1706> TYPE = class_2378.method_10230(class_7923.field_41187,
            class_2960.method_60656("anvil"), new class_3917<>(class_1706::new, class_7701.field_40182));

    /** levelCost */
    private final class_3915 field_7770 = class_3915.method_17403();

    public class_1706(int syncId, class_1661 inventory) {
        this(syncId, inventory, class_3914.field_17304);
    }

    public class_1706(int syncId, class_1661 inventory, class_3914 context) {
        super(TYPE, syncId, inventory, context);
        this.method_17362(this.field_7770);
    }

    /** getLevelCost */
    public int method_17369() {
        return this.field_7770.method_17407();
    }

    @Override
    protected boolean canTakeOutput(class_1657 player, boolean present) {
        return (player.method_31549().field_7477 || player.field_7520 >= this.field_7770.method_17407()) && this.field_7770.method_17407() > 0;
    }

    /** onTakeOutput: the player pays the level cost, both inputs are used up, the cost resets. */
    @Override
    protected void method_24923(class_1657 player, class_1799 stack) {
        // Only the player's level field drops here and both inputs are emptied whole, unlike the
        // game, where the anvil block may also be damaged (a 12% chance outside creative) and a
        // repair made with a material uses only the units it needed.
        if (!player.method_31549().field_7477) player.field_7520 = Math.max(0, player.field_7520 - this.field_7770.method_17407());
        this.input.method_5447(0, class_1799.field_8037);
        this.input.method_5447(1, class_1799.field_8037);
        this.field_7770.method_17404(0);
    }

    @Override
    public void updateResult() {
        class_1799 first = this.input.method_5438(0);
        class_1799 second = this.input.method_5438(1);
        this.field_7770.method_17404(0);
        if (first.method_7960() || second.method_7960()) {
            this.output.method_5447(0, class_1799.field_8037);
            return;
        }
        class_1799 result = first.method_7972();
        boolean book = second.method_31574(class_1802.field_8598);
        boolean sameKind = second.method_31574(first.method_7909());
        // Only an enchanted book or an item of the same kind is accepted here, unlike the game,
        // which also repairs with the material item and refuses a same-kind pair that cannot take
        // damage.
        if (!book && !sameKind) {
            this.output.method_5447(0, class_1799.field_8037);
            return;
        }
        int cost = 0;
        if (sameKind && result.method_7936() > 0 && result.method_7919() > 0) {
            int left = result.method_7936() - result.method_7919() + second.method_7936() - second.method_7919() + result.method_7936() * 12 / 100;
            result.method_57379(class_9334.field_49629, Math.max(0, result.method_7936() - left));
            cost += 2;
        }
        class_9304.class_9305 builder = new class_9304.class_9305(class_1890.method_57532(result));
        boolean anyApplied = false;
        boolean anyRejected = false;
        for (Map.Entry<class_6880<class_1887>, Integer> e : levels(class_1890.method_57532(second))) {
            class_6880<class_1887> enchantment = e.getKey();
            int current = builder.method_57546(enchantment);
            int level = current == e.getValue() ? current + 1 : Math.max(e.getValue(), current);
            boolean acceptable = enchantment.comp_349().isSupportedItem(first) || first.method_31574(class_1802.field_8598)
                    || this.player.method_31549().field_7477;
            for (class_6880<class_1887> other : builder.method_57549().method_57534()) {
                if (!other.equals(enchantment) && !class_1887.canBeCombined(enchantment, other)) {
                    acceptable = false;
                    cost++;
                }
            }
            if (!acceptable) {
                anyRejected = true;
                continue;
            }
            anyApplied = true;
            level = Math.min(level, enchantment.comp_349().method_8183());
            builder.method_57550(enchantment, level);
            int anvilCost = enchantment.comp_349().anvilCost();
            if (book) anvilCost = Math.max(1, anvilCost / 2);
            cost += anvilCost * level;
        }
        if (anyRejected && !anyApplied) {
            this.output.method_5447(0, class_1799.field_8037);
            return;
        }
        result.method_57379(result.method_31574(class_1802.field_8598) ? class_9334.field_49643 : class_9334.field_49633, builder.method_57549());
        int priorWork = first.method_57825(class_9334.field_49639, 0) + second.method_57825(class_9334.field_49639, 0);
        // No upper limit applies here, unlike the game, where a cost of 40 or more outside
        // creative leaves the output empty as too expensive.
        this.field_7770.method_17404(cost <= 0 ? 0 : priorWork + cost);
        if (cost > 0) result.method_57379(class_9334.field_49639, Math.max(first.method_57825(class_9334.field_49639, 0), second.method_57825(class_9334.field_49639, 0)) * 2 + 1);
        this.output.method_5447(0, cost > 0 ? result : class_1799.field_8037);
        this.method_7623();
    }

    private static Iterable<Map.Entry<class_6880<class_1887>, Integer>> levels(class_9304 enchantments) {
        java.util.List<Map.Entry<class_6880<class_1887>, Integer>> out = new java.util.ArrayList<>();
        for (class_6880<class_1887> e : enchantments.method_57534()) out.add(Map.entry(e, enchantments.method_57536(e)));
        return out;
    }
}
