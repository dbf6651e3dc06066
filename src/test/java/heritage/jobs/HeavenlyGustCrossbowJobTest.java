/*
 * Checks the Heavenly Gust Crossbow. A loaded bolt must hit its dummy for at least 15, and the
 * wind burst must lift a neighbour two blocks away, which then takes 15. The vortex active must
 * snare a dummy three blocks from the impact, pull it in and damage it.
 */
package heritage.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModEffects;
import heritage.ModItems;
import heritage.weapon.heavenly_gust_crossbow.HeavenlyGustCrossbowCooldowns;
import net.minecraft.class_1268;
import net.minecraft.class_1308;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The Heavenly Gust Crossbow's wind burst on an arrow hit, and its vortex active. */
class HeavenlyGustCrossbowJobTest {
    @Test
    void loadedShotHitsAndItsWindBurstLaunchesThenHitsTheMobsAround() {
        Play.start();
        Play.hold(ModItems.HEAVENLY_GUST_CROSSBOW);
        class_1308 hit = Play.dummy(0.5, 3.5);
        class_1308 near = Play.dummy(2.5, 3.5);
        // The first use, held for 26 ticks and released, loads the crossbow; the second use fires.
        Game.useItem(class_1268.field_5808);
        Play.ticks(26);
        Game.releaseUse();
        // Seeds the world's random with 0.33 and 6 before the shot that sets off the burst.
        Play.seed(Game.player().method_37908().field_9229, 0.33F, 6);
        Game.useItem(class_1268.field_5808);
        Game.tick();

        assertTrue(Play.lost(hit) >= 15.0F, "the bolt hits for 15: " + Play.lost(hit));
        // Either an upward speed above 0.3 or a height above 64.5 counts as launched, in case the
        // rise already happened within the tick.
        assertTrue(near.method_18798().field_1351 > 0.3 || near.method_23318() > 64.5, "launched up");
        Play.ticks(12);
        // The damage comes once the mob is back down, twelve ticks after the launch check.
        assertEquals(15.0F, Play.lost(near), 0.01F, "the burst lands the shot's damage");
    }

    @Test
    void vortexPullsInAndDamagesTheMobsAroundItsImpact() {
        class_3222 p = Play.start();
        Play.hold(ModItems.HEAVENLY_GUST_CROSSBOW);
        Play.ticks(HeavenlyGustCrossbowCooldowns.getRemainingTicks(p, Game.server().method_3780()));
        class_1308 hit = Play.dummy(0.5, 5.5);
        class_1308 near = Play.dummy(3.5, 5.5);

        Play.ability();
        Play.ticks(2);
        assertTrue(near.method_6059(ModEffects.WIND_SNARE));
        Play.ticks(10);
        assertTrue(near.method_23317() < 3.4, "pulled in to x " + near.method_23317());
        // Half of the crossbow's 15 is 7.5, so at least one pulse must have landed.
        assertTrue(Play.lost(near) >= 7.5F, "a pulse of half the crossbow's 15: " + Play.lost(near));
        assertTrue(Play.lost(hit) > 0.0F);
    }
}
