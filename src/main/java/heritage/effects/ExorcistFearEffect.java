/*
 * Keeps two static collections keyed by entity UUID: setFearSource maps a victim to its source and
 * marks the victim active, getFearSource looks the source up, and clearFearSource drops both
 * entries together. Both collections are shared by every caller of this class, so an entry stays
 * until clearFearSource is called for that victim.
 */
package heritage.effects;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_4081;

public class ExorcistFearEffect extends class_1291 {
    /**
     * Keyed by victim UUID, so a second setFearSource for the same victim replaces the earlier
     * source.
     */
    private static final Map<UUID, UUID> FEAR_SOURCES = new HashMap<>();
    private static final Set<UUID> ACTIVE_TARGETS = new HashSet<>();

    public ExorcistFearEffect() {
        super(class_4081.field_18272, 0x5C6BFF);
    }

    public static void setFearSource(class_1309 victim, class_1309 source) {
        if (victim == null || source == null) {
            return;
        }

        FEAR_SOURCES.put(victim.method_5667(), source.method_5667());
        ACTIVE_TARGETS.add(victim.method_5667());
    }

    public static UUID getFearSource(UUID targetId) {
        return FEAR_SOURCES.get(targetId);
    }

    public static void clearFearSource(UUID targetId) {
        FEAR_SOURCES.remove(targetId);
        ACTIVE_TARGETS.remove(targetId);
    }

    /**
     * Callers get a read-only view over the live set, so later set or clear calls show through it.
     */
    public static Collection<UUID> getActiveTargets() {
        return Collections.unmodifiableSet(ACTIVE_TARGETS);
    }
}
