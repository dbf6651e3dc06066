/*
 * Stores one damage reduction per player with an end tick, set by apply and turned into an
 * incoming-damage multiplier by incomingDamageMultiplier, which drops the entry once it has
 * expired.
 */
package heritage.rpg.abilities.valkyrie;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

public final class ValkyrieGuardBuffs {
    private ValkyrieGuardBuffs() {
    }

    private static final class GuardData {
        final float reducePct;
        final long untilTick;

        GuardData(float reducePct, long untilTick) {
            this.reducePct = reducePct;
            this.untilTick = untilTick;
        }
    }

    /**
     * Keyed by player UUID; a later apply replaces the earlier entry.
     */
    private static final Map<UUID, GuardData> ACTIVE = new ConcurrentHashMap<>();

    public static void apply(class_3222 player, float reducePct, long untilTick) {
        ACTIVE.put(player.method_5667(), new GuardData(reducePct, untilTick));
    }

    public static float incomingDamageMultiplier(class_3222 player) {
        GuardData data = ACTIVE.get(player.method_5667());
        if (data == null) {
            return 1.0F;
        }

        long now = player.method_51469().method_8510();
        // The end tick itself still counts as active, and the entry is removed on the first read
        // after it.
        if (now > data.untilTick) {
            ACTIVE.remove(player.method_5667());
            return 1.0F;
        }

        // Clamped to 0 to 0.95, so 0.4 gives 0.6 and 1.2 gives 0.05. The multiplier never reaches
        // zero.
        float pct = Math.max(0.0F, Math.min(0.95F, data.reducePct));
        return 1.0F - pct;
    }
}
