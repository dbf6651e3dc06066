/*
 * Tests the Spirit Spear's combo, its mana drain on a player it hits, and its thrown ability,
 * reading damage as lost health. The combo test strikes one dummy three times, 20 ticks apart, and
 * compares each hit with the first. The mana test adds a second server player as the victim. The
 * throw test checks the damage, the slowing effect and the cooldown payload the client receives.
 */
package heritage.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModItems;
import heritage.mana.ManaAccess;
import heritage.network.SpiritSpearCooldownPayload;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The Spirit Spear's three-hit combo (second hit +20%, delayed magic hit after the third), its mana burn, and its throw. */
class SpiritSpearJobTest {
    @Test
    void comboHitsHarderOnTheSecondStrikeAndLandsAMagicHitAfterTheThird() {
        class_3222 p = Play.start();
        Play.hold(ModItems.SPIRIT_SPEAR);
        class_1308 target = Play.dummy(0.5, 2.0, 100.0F);
        float[] dealt = new float[3];
        for (int i = 0; i < 3; i++) {
            Play.ticks(20);
            // Keeping the next four floats at 0.2 or above makes every hit roll the same way, so
            // only the combo changes the damage.
            Play.seed(p.method_59922(), -0.2F, 4);
            float before = Play.lost(target);
            Game.attack(target);
            dealt[i] = Play.lost(target) - before;
        }
        assertEquals(dealt[0] * 1.2F, dealt[1], 0.01F);
        assertEquals(dealt[0], dealt[2], 0.01F);
        float afterThird = Play.lost(target);
        Play.ticks(7);
        // Seven ticks after the third hit, the magic hit adds 65% of the attack value: with an
        // attack of 8, that is 5.2.
        assertEquals(0.65F * (float) p.method_45325(class_5134.field_23721), Play.lost(target) - afterThird, 0.01F);
    }

    @Test
    void hitsBurnTheManaOfAPlayerTheyLandOn() {
        class_3222 p = Play.start();
        Play.hold(ModItems.SPIRIT_SPEAR);
        class_3222 victim = new class_3222(Game.server(), (class_3218) p.method_37908());
        victim.method_5814(0.5, class_1937.GROUND_Y, 2.0);
        p.method_37908().method_8649(victim);
        ((ManaAccess) victim).heritage$setMana(10.0F);
        Play.ticks(20);
        Game.attack(victim);
        // One hit takes a victim at 10 mana down to 9.
        assertEquals(9.0F, ((ManaAccess) victim).heritage$getMana(), 0.001F);
        // The victim is discarded so it does not stay in the shared world.
        victim.method_31472();
    }

    @Test
    void thrownSpearHitsTheMobAheadWithMagicAndSlowsIt() {
        class_3222 p = Play.start();
        Play.hold(ModItems.SPIRIT_SPEAR);
        // 200 ticks wait out a cooldown of the length the payload reports below.
        Play.ticks(200);
        class_1308 target = Play.dummy(0.5, 5.5);
        int mark = Play.mark();
        Play.ability();
        Play.ticks(2);
        assertEquals(1.5F * (float) p.method_45325(class_5134.field_23721), Play.lost(target), 0.01F);
        assertTrue(target.method_6059(class_1294.field_5909));
        // The first cooldown payload since the mark must report the full 200 ticks.
        assertEquals(200, Play.received(SpiritSpearCooldownPayload.class, mark).get(0).remainingTicks());
    }
}
