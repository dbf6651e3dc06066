// Stand-in for Minecraft's SpawnRestriction (class_1317), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Per entity type: where natural spawns are placed and the predicate they must pass. */
public class class_1317 {
    private static final Map<class_1299<?>, Entry> RESTRICTIONS = new HashMap<>();

    private record Entry(class_9168 location, class_2902.class_2903 heightmap, class_4306<?> predicate) {
    }

    /** register: one restriction per type, as the game refuses a second one. */
    public static <T extends class_1308> void method_20637(class_1299<T> type, class_9168 location, class_2902.class_2903 heightmap, class_4306<T> predicate) {
        if (RESTRICTIONS.putIfAbsent(type, new Entry(location, heightmap, predicate)) != null) {
            throw new IllegalStateException("Restriction already registered for " + type);
        }
    }

    /** canSpawn: the registered predicate of the type, or true when it has none. */
    @SuppressWarnings("unchecked")
    public static <T extends class_1297> boolean canSpawn(class_1299<T> type, class_5425 world, class_3730 reason, class_2338 pos, class_5819 random) {
        Entry entry = RESTRICTIONS.get(type);
        return entry == null || ((class_4306<T>) entry.predicate()).test(type, world, reason, pos, random);
    }

    /** SpawnRestriction.SpawnPredicate */
    @FunctionalInterface
    public interface class_4306<T extends class_1297> {
        /** test */
        boolean test(class_1299<T> type, class_5425 world, class_3730 spawnReason, class_2338 pos, class_5819 random);
    }
}
