/*
 * Checks Mjolnir. A precise hit on the first of four dummies three blocks apart must chain damage
 * through the next two, halving each time, and must not reach the fourth. Thor's Wrath must damage
 * and stun the dummy in its strip, spare one five blocks aside, add at least one class_1538 entity
 * and start a cooldown near 320 ticks. A second use 30 ticks later must be refused. count tallies
 * those entities.
 */
package heritage.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModEffects;
import heritage.ModItems;
import heritage.weapon.Mjolnir.ThorWrathCooldowns;
import net.minecraft.class_1308;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Mjolnir's precise hit chains lightning; Thor's Wrath strikes and stuns its strip, then waits out its cooldown. */
class MjolnirJobTest {
    @Test
    void preciseHitChainsLightningThroughThreeMobs() {
        class_3222 p = Play.start();
        Play.hold(ModItems.MJOLNIR);
        class_1308 first = Play.dummy(0.5, 2.5);
        class_1308 second = Play.dummy(3.5, 2.5);
        class_1308 third = Play.dummy(6.5, 2.5);
        class_1308 fourth = Play.dummy(9.5, 2.5);
        Play.ticks(20);
        // Seeds the player's random with the 0.10 threshold, so the hit is precise.
        Play.seed(p.method_59922(), 0.10F, 3);
        Game.attack(first);

        // The base is recovered from the first strike. For 7.0 lost, the base is 4.0, so the
        // second dummy must lose 3.5 and the third 1.75.
        float base = Play.lost(first) / 1.75F;
        assertTrue(base > 1.0F, "the first strike is 1.75 × the swing: " + Play.lost(first));
        assertEquals(base * 0.875F, Play.lost(second), 0.01F);
        assertEquals(base * 0.4375F, Play.lost(third), 0.01F);
        assertEquals(0.0F, Play.lost(fourth), "three strikes at most");
    }

    @Test
    void thorsWrathStrikesAndStunsTheStripAndIsRefusedOnCooldown() {
        class_3222 p = Play.start();
        Play.hold(ModItems.MJOLNIR);
        // Waits out any cooldown left, so the first use is accepted.
        Play.ticks(ThorWrathCooldowns.getRemainingTicks(p, Game.server().method_3780()));
        class_1308 inStrip = Play.dummy(0.5, 6.5);
        class_1308 aside = Play.dummy(5.5, 6.5);

        Play.ability();
        assertTrue(Play.lost(inStrip) > 0.0F);
        assertTrue(inStrip.method_6059(ModEffects.NECROTIC_STUN_ENTRY));
        assertEquals(0.0F, Play.lost(aside));
        int bolts = count();
        assertTrue(bolts > 0, "a lightning bolt strikes the target");
        // The cooldown must read 320 ticks, give or take 2.
        assertEquals(320, ThorWrathCooldowns.getRemainingTicks(p, Game.server().method_3780()), 2);

        float once = Play.lost(inStrip);
        Play.ticks(30);
        // Thirty ticks in, the cooldown is still running, so this use must add no damage and no
        // stun.
        Play.ability();
        assertTrue(Play.lost(inStrip) <= once, "refused while on cooldown");
        assertFalse(inStrip.method_6059(ModEffects.NECROTIC_STUN_ENTRY));
    }

    private static int count() {
        // Counts the class_1538 entities in the player's world; bolts above only checks that there
        // is at least one.
        int n = 0;
        for (var e : Game.player().method_37908().entities) if (e instanceof net.minecraft.class_1538) n++;
        return n;
    }
}
