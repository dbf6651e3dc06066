/*
 * Checks that monsters scale with a progressed player. A talent node gives the player a stat
 * bonus, and a zombie spawned near them with a quarter of its health is ticked to the next scaling
 * pass. Its max health must then equal 20 × (1 + bonus) and its health a quarter of that. Raising
 * the bonus and waiting for another pass must scale again from the base of 20. The finally block
 * removes the zombie and resets the nodes even when an assertion fails, because the server and
 * player are shared.
 */
package heritage.mob_scaling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.talents.one.OneTalentState;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import org.junit.jupiter.api.Test;
import standin.Game;

/** A monster near a progressed player gets more max health and keeps its health fraction. */
class MobScalingTest {
    /**
     * Always ticks at least once, so a call made when method_3780 is already a multiple of 20
     * still waits for the next pass: from 40 it runs 20 ticks to 60.
     */
    private static void untilScalingPass() {
        do Game.tick(); while (Game.server().method_3780() % 20 != 0);
    }

    @Test
    void healthIsScaledFromTheBaseKeepingTheFraction() {
        Game.boot();
        var player = Game.player();
        OneTalentState state = OneTalentState.get(Game.server());
        state.resetNodes(player);
        state.setNodeLevel(player, 0, 3);
        float bonus = MobScaling.getPlayerScalingStatBonus(player);
        assertTrue(bonus > 0.0F);

        class_1642 zombie = class_1299.field_6051.method_5883(player.method_37908());
        zombie.method_5814(0.5, 64, 100.5); // within the 128-block radius, beyond the zombie's sight
        zombie.method_5673(class_1304.field_6169, new class_1799(class_1802.field_8267)); // no burning in daylight
        player.method_37908().method_8649(zombie);
        zombie.method_6033(5.0F); // a quarter of 20
        try {
            untilScalingPass();
            // With a bonus of 0.25, say, the max is 25.0 and the health 6.25.
            assertEquals(20.0F * (1.0F + bonus), zombie.method_6063(), 1e-3F);
            assertEquals(zombie.method_6063() / 4.0F, zombie.method_6032(), 1e-3F);

            state.setNodeLevel(player, 1, 3);
            float more = MobScaling.getPlayerScalingStatBonus(player);
            untilScalingPass();
            // Compounding would give 20 × (1 + bonus) × (1 + more) instead.
            assertEquals(20.0F * (1.0F + more), zombie.method_6063(), 1e-3F); // from the base, not compounded
            assertEquals(zombie.method_6063() / 4.0F, zombie.method_6032(), 1e-3F);
            // The applied bonus is the latest player bonus, not a sum of the passes.
            assertEquals(more, MobScaling.getAppliedMobStatBonus(zombie), 1e-4F);
        } finally {
            zombie.method_31472();
            state.resetNodes(player);
        }
    }
}
