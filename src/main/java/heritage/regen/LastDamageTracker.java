/*
 * Records, for each player UUID, the server tick of the latest damage that actually took health.
 * The after-damage event feeds it once init has registered the listener. Readers call
 * getLastDamageTick and supply their own fallback for players who have never been hit.
 */
package heritage.regen;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

public final class LastDamageTracker {

    /**
     * Concurrent map keyed by player UUID. Each counted hit overwrites the entry, and nothing here
     * removes entries.
     */
    private static final Map<UUID, Long> LAST_DAMAGE_TICK = new ConcurrentHashMap<>();

    private LastDamageTracker() {
    }

    public static void init() {
        ServerLivingEntityEvents.AFTER_DAMAGE.register(LastDamageTracker::afterDamage);
    }

    private static void afterDamage(
            class_1309 entity,
            class_1282 source,
            float baseDamageTaken,
            float damageTaken,
            boolean blocked
    ) {
        if (!(entity instanceof class_3222 player)) {
            return;
        }

        // A hit that took zero or negative damage leaves the stored tick unchanged.
        if (damageTaken <= 0.0F) {
            return;
        }

        long now = player.method_5682().method_3780();
        LAST_DAMAGE_TICK.put(player.method_5667(), now);
    }

    /**
     * Returns fallbackTick when the player has no recorded hit, so the caller decides how a
     * never-damaged player is treated.
     */
    public static long getLastDamageTick(class_3222 player, long fallbackTick) {
        return LAST_DAMAGE_TICK.getOrDefault(player.method_5667(), fallbackTick);
    }
}
