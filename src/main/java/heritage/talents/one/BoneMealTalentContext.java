/*
 * Carries the player behind a bone meal use through a call chain on one thread, so a later success
 * hook can roll an extra growth pulse from that player's plant growth bonus. Callers bracket the
 * use with begin and end, and afterSuccessfulBoneMeal does nothing when no player is stored.
 */
package heritage.talents.one;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;

public final class BoneMealTalentContext {
    private static final ThreadLocal<class_3222> ACTIVE_PLAYER = new ThreadLocal<>();

    private BoneMealTalentContext() {
    }

    public static void begin(class_1657 player) {
        // Clears any player left from an earlier use on this thread first, so a player who fails
        // the check below leaves the slot empty.
        ACTIVE_PLAYER.remove();

        if (player instanceof class_3222 serverPlayer && serverPlayer.method_5682() != null) {
            ACTIVE_PLAYER.set(serverPlayer);
        }
    }

    public static void end() {
        ACTIVE_PLAYER.remove();
    }

    public static void afterSuccessfulBoneMeal(class_1937 world, class_2338 pos) {
        class_3222 player = ACTIVE_PLAYER.get();

        if (player == null || world == null || pos == null || world.method_8608()) {
            return;
        }

        if (!(world instanceof class_3218 serverWorld)) {
            return;
        }

        // A bonus of zero or less gives no pulse; a positive bonus is passed on as the pulse
        // chance.
        float bonusChance = OneTalentBonuses.getPlantGrowthBonus(player);

        if (bonusChance <= 0.0F) {
            return;
        }

        class_5819 random = world.method_8409();
        PlantGrowthTalentHooks.tryExtraGrowthPulse(serverWorld, pos, random, bonusChance);
    }
}
