// Stand-in for Minecraft's LootCondition (class_5341), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.function.Predicate;

import standin.Loot;

/** A condition a loot pool, entry or function checks against the loot context. */
public interface class_5341 extends Predicate<Loot.Context> {

    /** LootCondition.Builder */
    @FunctionalInterface
    interface class_210 {
        /** build */
        class_5341 method_840();
    }
}
