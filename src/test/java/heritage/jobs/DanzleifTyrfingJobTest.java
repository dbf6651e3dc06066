/*
 * Checks the Danzleif & Tyrfing whirl with three dummies: one looked at, one behind and one six
 * blocks away. A single ability use must hit the near two, hit the looked-at one 1.25 times as
 * hard, spare the far one and start a cooldown over 90 ticks.
 */
package heritage.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModItems;
import heritage.weapon.DanzleifTyrfing.DanzleifTyrfingCooldowns;
import net.minecraft.class_1308;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The Danzleif & Tyrfing whirl hits every mob around the player, the looked-at one harder. */
class DanzleifTyrfingJobTest {
    @Test
    void whirlDamagesTheMobsAroundThePlayer() {
        class_3222 p = Play.start();
        Play.hold(ModItems.DANZLEIF_AND_TYRFING);
        Play.ticks(DanzleifTyrfingCooldowns.getRemainingTicks(p, Game.server().method_3780()));
        class_1308 looked = Play.dummy(0.5, 2.5);
        class_1308 behind = Play.dummy(0.5, -1.5);
        class_1308 far = Play.dummy(0.5, 6.5);

        Play.ability();
        assertTrue(Play.lost(behind) > 1.0F, "the whirl hits for the attack damage: " + Play.lost(behind));
        // The dummy behind gives the base hit; 4.0 lost there expects 5.0 on the looked-at one.
        assertEquals(Play.lost(behind) * 1.25F, Play.lost(looked), 0.01F);
        assertEquals(0.0F, Play.lost(far));
        assertTrue(DanzleifTyrfingCooldowns.getRemainingTicks(p, Game.server().method_3780()) > 90);
    }
}
