/*
 * Runs the Phoenix Bow in play, reading damage as lost health. One test makes a full draw at a
 * 100-health dummy with a second dummy 1.7 blocks from it. The other uses the ability, which lifts
 * the player and damages mobs in a sector ahead, detected through the particle strings the world
 * records.
 */
package heritage.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModEffects;
import heritage.ModItems;
import heritage.weapon.PhoenixBow.PhoenixBowAbility;
import net.minecraft.class_1268;
import net.minecraft.class_1308;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The Phoenix Bow's drawn shot (burn, burst) and its active (lift, white burning sector). */
class PhoenixBowJobTest {
    @Test
    void drawnShotBurnsTheMobItHitsAndBurstsOnTheOnesAround() {
        Play.start();
        Play.hold(ModItems.PHOENIX_BOW);
        // The 100 health lets the target survive the shot and the later burst, so both can be
        // measured.
        class_1308 hit = Play.dummy(0.5, 3.5, 100.0F);
        class_1308 near = Play.dummy(2.2, 3.5);
        Game.useItem(class_1268.field_5808);
        Play.ticks(20);
        Game.releaseUse();
        // After the release, the world's random is seeded so its next six floats fall below 0.35,
        // and any roll against that chance succeeds.
        Play.seed(Game.player().method_37908().field_9229, 0.35F, 6);
        Play.ticks(2);

        assertTrue(Play.lost(hit) >= 12.5F, "a full draw hits for 12.5 or more: " + Play.lost(hit));
        assertTrue(hit.method_6059(ModEffects.PHOENIX_BURN));
        assertEquals(12.5F, Play.lost(near), 0.01F, "the burst splashes the shot's damage");
        assertTrue(near.method_6059(ModEffects.PHOENIX_BURN));
        float afterShot = Play.lost(hit);
        Play.ticks(7);
        // Seven more ticks bring a second burst hit of at least 12.49 on the target, beyond the
        // damage already taken.
        assertTrue(Play.lost(hit) - afterShot >= 12.49F, "the delayed burst hit follows: " + (Play.lost(hit) - afterShot));
    }

    @Test
    void activeLiftsThePlayerAndBurnsTheMobsInItsSector() {
        class_3222 p = Play.start();
        Play.hold(ModItems.PHOENIX_BOW);
        Play.ticks(PhoenixBowAbility.getRemainingTicks(p, Game.server().method_3780()));
        class_1308 ahead = Play.dummy(0.5, 2.5);
        // This dummy stands 8 blocks to the side and 3.5 behind a player facing +Z, so it should
        // be outside the sector.
        class_1308 aside = Play.dummy(8.5, -3.5);
        double y0 = p.method_23318();

        ((class_3218) p.method_37908()).particles.clear();
        Play.ability();
        Play.ticks(14);
        assertTrue(p.method_23318() > y0 + 3.0, "lifted: " + (p.method_23318() - y0));
        Play.ticks(8);

        long sector = ((class_3218) p.method_37908()).particles.stream().filter(s -> s.startsWith("heritage:white_sector x1 at ")).count();
        assertTrue(sector >= 200, "the white sector marks the ground columns: " + sector);
        assertEquals(12.5F, Play.lost(ahead), 0.01F);
        assertTrue(ahead.method_6059(ModEffects.PHOENIX_BURN));
        assertEquals(0.0F, Play.lost(aside));
        // After use, the cooldown must be back above 200 ticks.
        assertTrue(PhoenixBowAbility.getRemainingTicks(p, Game.server().method_3780()) > 200);
    }
}
