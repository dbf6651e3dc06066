/*
 * Compares a plain hit with a precise one, first with a melee weapon and then with a bow, by
 * seeding the player's random just before each hit. A roll of -0.5 makes the next three floats 0.5
 * or more, and 0.10 makes them below 0.10. The toast is looked for among the texts on the client's
 * HUD.
 */
package heritage.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1268;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.ClientLoop;
import standin.Game;

/** A precise melee or ranged hit deals 50% more and the client shows the toast. */
class PreciseHitJobTest {
    private static boolean toastShown() {
        return ClientLoop.hud().texts().contains("Precise hit!");
    }

    /**
     * Waits 25 ticks so the swing is fully charged, seeds the roll, attacks, and ticks once, then
     * returns the health lost in between.
     */
    private static float swing(class_1308 target, float roll) {
        class_3222 p = Game.player();
        Play.ticks(25);
        Play.seed(p.method_59922(), roll, 3);
        float before = Play.lost(target);
        Game.attack(target);
        Game.tick();
        return Play.lost(target) - before;
    }

    /**
     * Seeding comes after the 20-tick draw, so the draw cannot use up the seeded floats; the tick
     * after release is counted in the loss.
     */
    private static float shoot(class_1308 target, float roll) {
        class_3222 p = Game.player();
        Play.ticks(25);
        Game.useItem(class_1268.field_5808);
        Play.ticks(20);
        Play.seed(p.method_59922(), roll, 3);
        float before = Play.lost(target);
        Game.releaseUse();
        Game.tick();
        return Play.lost(target) - before;
    }

    @Test
    void preciseMeleeAndRangedHitsDealHalfAgainAndShowTheToast() {
        class_3222 p = Play.start();
        // With 500 health the dummy survives all four measured hits.
        class_1308 target = Play.dummy(0.5, 2.0, 500.0F);
        p.setStack(class_1268.field_5808, new class_1799(class_1802.field_8802));
        float plain = swing(target, -0.5F);
        assertFalse(toastShown());
        // If a plain hit deals 6, the precise one must deal 9.
        assertEquals(plain * 1.5F, swing(target, 0.10F), 0.01F);
        assertTrue(toastShown(), "the toast reaches the client's HUD");

        target.method_31472();
        class_1308 range = Play.dummy(0.5, 4.0, 500.0F);
        p.setStack(class_1268.field_5808, new class_1799(class_1802.field_8102));
        // Eight arrows cover the shots, and the extra 25 ticks let the melee cooldown settle
        // before the bow is used.
        p.method_31548().method_7394(new class_1799(class_1802.field_8107, 8));
        Play.ticks(25);
        float plainShot = shoot(range, -0.5F);
        assertTrue(plainShot > 0.0F);
        assertFalse(toastShown());
        assertEquals(plainShot * 1.5F, shoot(range, 0.10F), 0.01F);
        assertTrue(toastShown());
    }
}
