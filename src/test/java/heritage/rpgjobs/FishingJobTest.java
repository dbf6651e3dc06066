/*
 * Boots the game, resets the player's PvE experience and casts a fishing rod twice. First onto dry
 * ground, where reeling in must leave experience at zero. Then into a pool of water placed ahead,
 * where the game ticks until a bobber splash sound is heard before reeling in and expecting
 * experience or a new point. The water is removed and the hand emptied at the end.
 */
package heritage.rpgjobs;

import static heritage.rpgjobs.RpgJobs.*;
import static org.junit.jupiter.api.Assertions.*;

import heritage.talents.one.OneTalentState;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Game;

/** A fish caught with a rod gives PvE experience; reeling in from the ground gives none. */
class FishingJobTest {
    @Test
    void aCatchGivesPveExperience() {
        Game.boot();
        class_3222 p = Game.player();
        class_1937 world = p.method_37908();
        p.method_5808(0.5, 64, 0.5, 0.0F, 0.0F);
        OneTalentState talents = OneTalentState.get(Game.server());
        talents.setPveExperience(p, 0);
        // Read before anything is earned, so a catch that rolls experience over into a point still
        // passes the last check.
        int points = talents.getPvePointsEarnedFromExperience(p);
        hold(new class_1799(class_1802.field_8378));

        // Reeled in from the ground, the bobber caught nothing and gives nothing.
        Game.useItem(class_1268.field_5808);
        for (int i = 0; i < 40; i++) Game.tick();
        Game.useItem(class_1268.field_5808);
        assertNull(p.fishHook, "reeled in from the ground");
        assertEquals(0, talents.getPveExperience(p));

        // Fills x -2 to 2 and z 2 to 9 at y 64 with water, a 5 by 8 pool in front of the player at
        // yaw 0.
        for (int x = -2; x <= 2; x++) {
            for (int z = 2; z <= 9; z++) world.method_8501(new class_2338(x, 64, z), class_2246.field_10382.method_9564());
        }

        Game.useItem(class_1268.field_5808);
        assertNotNull(p.fishHook, "cast");
        world.field_9229.method_43052(17L);
        // Sounds already recorded are skipped, so only a splash after this cast ends the wait,
        // which is capped at 800 ticks.
        int heard = world.sounds.size();
        for (int i = 0; i < 800 && world.sounds.subList(heard, world.sounds.size()).stream().noneMatch(s -> s.startsWith("minecraft:entity.fishing_bobber.splash")); i++) {
            Game.tick();
        }
        Game.useItem(class_1268.field_5808);

        assertNull(p.fishHook, "reeled in");
        // A catch may turn experience into a point and leave the remainder at zero, so either
        // outcome counts.
        assertTrue(talents.getPveExperience(p) > 0 || talents.getPvePointsEarnedFromExperience(p) > points);
        for (int x = -2; x <= 2; x++) {
            for (int z = 2; z <= 9; z++) world.method_8501(new class_2338(x, 64, z), class_2246.field_10124.method_9564());
        }
        hold(class_1799.field_8037);
    }
}
