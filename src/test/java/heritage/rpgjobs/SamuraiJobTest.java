package heritage.rpgjobs;

import static heritage.rpgjobs.RpgJobs.*;
import static org.junit.jupiter.api.Assertions.*;

import heritage.ModEffects;
import heritage.rpg.SamuraiClass;

import net.minecraft.class_1564;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;
import standin.Game;

/**
 * A Samurai's Blade Discipline; Echo Strikes (Y); Smoke (U) and its dagger; Critical Mark
 * consumed by the next hit.
 */
class SamuraiJobTest {
    @Test
    void samuraiStrikesEchoesAndMarks() {
        class_3222 p = player("samurai", 4, 5, true);

        // Blade Discipline (3 stars): +20% speed, and hits land harder at full running speed.
        assertNotNull(p.method_5996(class_5134.field_23719)
                .method_6199(class_2960.method_60655("heritage", "samurai_blade_discipline_speed")));
        float standing = weakestOfThreeHits(dummy(0.5, 2.5), false);
        float running = weakestOfThreeHits(dummy(0.5, 2.5), true);
        assertTrue(running > standing * 1.3F, standing + " standing, " + running + " running");
        p.method_5814(0.5, class_1937.GROUND_Y, 0.5);
        ticks(2);

        // Echo Strikes: each hit echoes 20 ticks later for 45% at rank 5.
        float mana = mana();
        press(KEY_Y);
        assertTrue(p.method_6059(ModEffects.SAMURAI_ECHO_STRIKES));
        assertEquals(mana - 16, mana(), 0.5F);
        assertTrue(cooldown(SamuraiClass.A1_ECHO_STRIKES) > 0);
        class_1564 echoed = dummy(2.5, 0.5);
        Game.attack(echoed);
        float afterHit = echoed.method_6032();
        ticks(21);
        assertTrue(echoed.method_6032() < afterHit, "the hit echoes");
        echoed.method_31472();

        // Smoke: the dagger flies to the dummy 8 blocks ahead, hurts, slows and marks it; the next
        // melee hit consumes the Critical Mark for +100% damage.
        class_1564 far = dummy(0.5, 8.5);
        refill();
        press(KEY_U);
        assertTrue(far.method_6032() < far.method_6063());
        assertTrue(far.method_6059(ModEffects.SAMURAI_DAGGER_SLOW));
        assertTrue(far.method_6059(ModEffects.SAMURAI_CRITICAL_MARK));
        ticks(12);
        float before = far.method_6032();
        Game.attack(far);
        assertFalse(far.method_6059(ModEffects.SAMURAI_CRITICAL_MARK));
        assertTrue(before - far.method_6032() > standing * 1.8F);
    }

    /**
     * The least damage of three fully charged hits (the others may be precise or consume a mark),
     * standing still or running at 6 blocks a second along x.
     */
    private static float weakestOfThreeHits(class_1564 target, boolean running) {
        class_3222 p = Game.player();
        float least = Float.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            for (int t = 0; t < 12; t++) {
                if (running) p.method_5814(p.method_23317() + 0.3, class_1937.GROUND_Y, p.method_23321());
                ticks(1);
            }
            float before = target.method_6032();
            Game.attack(target);
            least = Math.min(least, before - target.method_6032());
        }
        target.method_31472();
        return least;
    }
}
