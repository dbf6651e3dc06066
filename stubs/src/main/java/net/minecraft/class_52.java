// Stand-in for Minecraft's LootTable (class_52), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import standin.Loot;

/** A loot table: its pools, each adding its loot. standin.Loot reads them from the data packs. */
public class class_52 {
    private final List<class_55> pools;

    public class_52(List<class_55> pools) {
        this.pools = List.copyOf(pools);
    }

    /** generateLoot: every pool's loot for the context. */
    public List<class_1799> generate(Loot.Context context) {
        List<class_1799> out = new ArrayList<>();
        for (class_55 pool : pools) pool.generate(context, out::add);
        return out;
    }

    /** LootTable.Builder */
    public static class class_53 {
        private final List<class_55> pools = new ArrayList<>();

        public class_53() {
        }

        /** pool: adds a pool built from its builder. */
        public class_52.class_53 method_336(class_55.class_56 pool) {
            pools.add(pool.method_355());
            return this;
        }

        /** Adds a finished pool (the data pack reader's). */
        public class_52.class_53 addPool(class_55 pool) {
            pools.add(pool);
            return this;
        }

        /** build */
        public class_52 method_338() {
            return new class_52(pools);
        }
    }
}
