/*
 * Heals each eligible online player a little at the end of every server tick. The rate in HP per
 * second is a base value, plus a bonus per invested blue class point, plus the passive
 * regeneration attribute floored at zero. That rate is divided by twenty ticks to get the heal for
 * one tick, which is capped at the health still missing. Players at or above max health, and those
 * failing the status checks, are skipped.
 */
package heritage.regen;

import heritage.rpg.ModAttributes;
import heritage.talents.one.OneTalentBonuses;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Passive regeneration for players:
 * - Adds a small default passive regeneration for all living players.
 * - Blue class points increase the regeneration rate.
 * - Adds the PASSIVE_REGENERATION attribute (ignored if negative).
 */
public final class PassivePlayerRegen {
    private static final float BASE_HP_PER_SECOND = 0.25F;
    private static final float HP_PER_SECOND_PER_BLUE_POINT = 0.05F;
    private static final float TICKS_PER_SECOND = 20.0F;

    /**
     * Makes init idempotent, so repeated calls register the tick handler only once.
     */
    private static boolean initialized = false;

    private PassivePlayerRegen() {
    }

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        ServerTickEvents.END_SERVER_TICK.register(PassivePlayerRegen::tick);
    }

    private static float getPassiveRegenerationAttribute(class_3222 player) {
        // When the attribute is unset it contributes nothing to the rate.
        if (ModAttributes.PASSIVE_REGENERATION == null) {
            return 0.0F;
        }

        return (float) Math.max(0.0D, player.method_45325(ModAttributes.PASSIVE_REGENERATION));
    }

    private static void tick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            // A player failing any of these three checks gets no healing this tick.
            if (player.method_7325() || player.method_7337() || !player.method_5805()) {
                continue;
            }

            float missing = player.method_6063() - player.method_6032();
            if (missing <= 0.0F) {
                continue;
            }

            // Default passive regen for every living player.
            // Blue class points add to this.
            int bluePoints = Math.max(0, OneTalentBonuses.getInvestedBlueClassPoints(player));
            float hpPerSecond = BASE_HP_PER_SECOND
                    + (bluePoints * HP_PER_SECOND_PER_BLUE_POINT)
                    + getPassiveRegenerationAttribute(player);
            // Example: 4 blue points and no attribute give 0.25 + 0.2 = 0.45 HP/s, which is 0.0225
            // per tick. The min stops a player 0.01 below max from being healed past it.
            float healThisTick = Math.min(missing, hpPerSecond / TICKS_PER_SECOND);

            if (healThisTick > 0.0F) {
                player.method_6025(healThisTick);
            }
        }
    }
}
