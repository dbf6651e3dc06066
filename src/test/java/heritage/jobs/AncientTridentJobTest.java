/*
 * Plays the Ancient Trident through the shared Play helper. It checks the tide and the splash to
 * nearby mobs on a melee hit, and the water wave ability, which leaves ANCIENT_WATER that
 * disappears again later. It also checks Sea Glide, where holding the use action over a laid path
 * moves the player forward.
 */
package heritage.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModBlocks;
import heritage.ModEffects;
import heritage.ModEnchants;
import heritage.ModItems;
import heritage.weapon.TridentLikeWeapon.AncientTridentCooldowns;
import net.minecraft.class_1268;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The Ancient Trident's tide on hit, its water wave (the water goes again), and sea glide. */
class AncientTridentJobTest {
    @Test
    void hitBringsTheTideOnTheTargetAndSplashesTheMobsAround() {
        Play.start();
        Play.hold(ModItems.ANCIENT_TRIDENT);
        // target stands 2 blocks ahead, and near stands 2 blocks to the side of it.
        class_1308 target = Play.dummy(0.5, 2.0);
        class_1308 near = Play.dummy(2.5, 2.0);
        Play.ticks(20);
        Game.attack(target);

        assertTrue(target.method_6059(ModEffects.TIDE));
        assertTrue(near.method_6059(ModEffects.TIDE));
        assertTrue(Play.lost(target) > 1.0F);
        // near must lose half of what target lost, within 0.01; for example, 6 for the target
        // gives 3 for the mob beside it.
        assertEquals(Play.lost(target) / 2, Play.lost(near), 0.01F);
    }

    @Test
    void waveFloodsAheadHitsTheMobsAndItsWaterIsGoneAgainLater() {
        class_3222 p = Play.start();
        Play.hold(ModItems.ANCIENT_TRIDENT);
        // Waits out whatever cooldown remains so that the ability can be used.
        Play.ticks(AncientTridentCooldowns.getRemainingTicks(p, Game.server().method_3780()));
        class_1308 ahead = Play.dummy(0.5, 4.5);
        // The ground-level block three ahead, between the player and the mob at z 4.5.
        class_2338 water = new class_2338(0, class_1937.GROUND_Y, 3);

        Play.ability();
        Play.ticks(5);
        // Five ticks after the cast, the wave's water stands at that spot and the mob ahead is
        // hurt and under TIDE.
        assertEquals(ModBlocks.ANCIENT_WATER, p.method_37908().method_8320(water).method_26204());
        assertTrue(Play.lost(ahead) > 0.0F);
        assertTrue(ahead.method_6059(ModEffects.TIDE));
        Play.ticks(40);
        // Forty ticks later the spot is empty again.
        assertEquals(class_2246.field_10124, p.method_37908().method_8320(water).method_26204());
    }

    @Test
    void seaGlideCarriesThePlayerOverWaterWhileHeld() {
        class_3222 p = Play.start();
        for (int z = -1; z < 12; z++) {
            // Lays the row below the player's path from z -1 to 11 before the glide.
            p.method_37908().method_8652(new class_2338(0, class_1937.GROUND_Y - 1, z), class_2246.field_10382.method_9564(), 3);
        }
        Play.enchant(Play.hold(ModItems.ANCIENT_TRIDENT), ModEnchants.SEA_GLIDE_KEY, 1);
        Game.useItem(class_1268.field_5808);
        Play.ticks(10);
        Game.releaseUse();
        for (int z = -1; z < 12; z++) {
            // Resets the same row afterwards. The player must have moved past z 3 during the 10
            // ticks of use.
            p.method_37908().method_8652(new class_2338(0, class_1937.GROUND_Y - 1, z), class_2246.field_10340.method_9564(), 3);
        }
        assertTrue(p.method_23321() > 3.0, "glided to z " + p.method_23321());
    }
}
