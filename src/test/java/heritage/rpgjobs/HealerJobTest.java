package heritage.rpgjobs;

import static heritage.rpgjobs.RpgJobs.*;
import static org.junit.jupiter.api.Assertions.*;

import heritage.ModEffects;

import net.minecraft.class_1564;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Game;

/**
 * A Healer's Restoration Ray (Y) and its chain; Life Debt paid out at its end; Holy Blades;
 * Life Aura; Shadow Curse (U) and its execution.
 */
class HealerJobTest {
    @Test
    void healerRaysCursesAndHeals() {
        class_3222 p = player("healer", 4, 5, true);
        hold(new class_1799(class_1802.field_8802));

        // Restoration Ray (rank 5): the dummy looked at is hit and put in Life Debt; the ray then
        // jumps 12 ticks later to the nearest other dummy, and again to the third.
        class_1564 a = dummy(0.5, 3.5);
        class_1564 b = dummy(0.5, 7.5);
        class_1564 c = dummy(0.5, 11.5);
        press(KEY_Y);
        assertTrue(a.method_6032() < a.method_6063());
        assertTrue(a.method_6059(ModEffects.HEALER_LIFE_DEBT));
        assertEquals(b.method_6063(), b.method_6032());
        ticks(12);
        assertTrue(b.method_6032() < b.method_6063());
        assertEquals(c.method_6063(), c.method_6032());
        ticks(12);
        assertTrue(c.method_6032() < c.method_6063());

        // Holy Blades: a hit heals the wounded healer a moment later. The hit is owed to the debt.
        p.method_6033(10.0F);
        Game.attack(a);
        ticks(8);
        assertTrue(p.method_6032() > 10.0F);

        // Life Debt: 80 ticks after the ray, the damage a took meanwhile is dealt to it again.
        ticks(40);
        float beforePayout = a.method_6032();
        ticks(10);
        assertTrue(a.method_6032() < beforePayout - 5.0F, "the debt is paid out");

        // Life Aura (3 stars): every 2 seconds the healer is healed by 1 at rank 5.
        p.method_6033(10.0F);
        ticks(40);
        assertTrue(p.method_6032() >= 11.0F);

        // Shadow Curse: fate gathers from the sword's damage (0.84 a second at rank 5); at 1 health
        // the dummy is executed once the first whole stack lands.
        a.method_31472();
        b.method_31472();
        c.method_31472();
        class_1564 cursed = dummy(0.5, 2.5);
        cursed.method_6033(1.0F);
        refill();
        press(KEY_U);
        assertTrue(cursed.method_6059(ModEffects.HEALER_SHADOW));
        assertTrue(cursed.method_5805());
        ticks(80);
        assertFalse(cursed.method_5805(), "the curse executes its target");
    }
}
