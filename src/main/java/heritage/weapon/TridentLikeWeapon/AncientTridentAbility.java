/*
 * Fires the ancient trident's active skill for a player. It returns early unless the held stack
 * matches ANCIENT_TRIDENT and the cooldown has lapsed. It then starts a 220-tick cooldown, reports
 * the skill use to OneTalentBonuses, plays a sound at the player and hands a wave to
 * AncientWaveScheduler, which does the block placing and hitting over later ticks.
 */
package heritage.weapon.TridentLikeWeapon;

import heritage.ModItems;
import heritage.talents.one.OneTalentBonuses;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class AncientTridentAbility {

    private static final int COOLDOWN_TICKS = 220;

    private static final double RANGE = 7.0;
    private static final double EXTRA_PUSH = 2.0;
    private static final double HALF_WIDTH = 2.0;
    private static final int WATER_LIFETIME_TICKS = 30;
    private static final double DAMAGE_MULTIPLIER = 1.8;

    private AncientTridentAbility() {
    }

    public static void tryActivate(class_3222 player) {
        if (!player.method_6047().method_31574(ModItems.ANCIENT_TRIDENT)) {
            return;
        }

        long now = player.method_5682().method_3780();
        if (AncientTridentCooldowns.isOnCooldown(player, now)) {
            return;
        }
        // The cooldown starts before any effect runs, so a second call in the same tick finds it
        // active and returns.
        AncientTridentCooldowns.start(player, now, COOLDOWN_TICKS);
        OneTalentBonuses.onSkillUsed(player);

        class_3218 level = player.method_51469();
        class_243 forward = player.method_5828(1.0F).method_1029();
        // Crossing the look direction with world up gives an axis perpendicular to it in the
        // horizontal plane, which becomes the wave's width direction.
        class_243 right = forward.method_1036(new class_243(0.0, 1.0, 0.0)).method_1029();

        level.method_43128(
            null,
            player.method_23317(), player.method_23318(), player.method_23321(),
            class_3417.field_14810,
            class_3419.field_15248,
            1.0F,
            0.9F + level.field_9229.method_43057() * 0.2F
        );

        class_2338 p = player.method_24515();
        // Only the block row at this foot height is flooded, and the wave keeps that height for
        // its whole run.
        int y = p.method_10264();

        AncientWaveScheduler.startWave(player, forward, right, y, WATER_LIFETIME_TICKS, RANGE, HALF_WIDTH, EXTRA_PUSH, DAMAGE_MULTIPLIER);
    }
}
