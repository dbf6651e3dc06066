package heritage.mana;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3222;

/**
 * Each server tick, sets every player's max mana from ManaConfig and regenerates a twentieth of
 * the per-second rate. Sending is left to ManaSync.
 */
public final class ManaRegenTicker {
    private static final float TICKS_PER_SECOND = 20.0F;

    private ManaRegenTicker() {
    }

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                ManaAccess mana = (ManaAccess) player;
                // Max first, so regeneration is clamped against the current maximum. A lowered max
                // pulls mana down with it.
                mana.heritage$setMaxMana(ManaConfig.getMaxMana(player));
                // Example: 1.7 mana per second adds 0.085 per tick.
                mana.heritage$addMana(ManaConfig.getRegenPerSecond(player) / TICKS_PER_SECOND);
            }
        });
    }
}
