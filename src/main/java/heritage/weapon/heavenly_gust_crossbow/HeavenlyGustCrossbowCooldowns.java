package heritage.weapon.heavenly_gust_crossbow;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

/**
 * Heavenly Gust Crossbow vortex shot cooldown per player. "now" is the server tick count (server.method_3780()), the same
 * clock for check, start and the HUD sync in YourMod.
 */
public final class HeavenlyGustCrossbowCooldowns {
    private HeavenlyGustCrossbowCooldowns() {}

    /**
     * Holds the absolute server tick at which the cooldown ends. Expired entries stay in the map
     * and just compare as ended.
     */
    private static final Map<UUID, Long> COOLDOWN_END = new HashMap<>();

    public static boolean isOnCooldown(class_3222 player, long now) {
        Long end = COOLDOWN_END.get(player.method_5667());
        return end != null && end > now;
    }

    public static void start(class_3222 player, long now, int ticks) {
        COOLDOWN_END.put(player.method_5667(), now + ticks);
    }

    public static int getRemainingTicks(class_3222 player, long now) {
        Long end = COOLDOWN_END.get(player.method_5667());
        if (end == null) return 0;
        return (int) Math.max(0L, end - now);
    }
}
