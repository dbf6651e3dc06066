package heritage.rpgjobs;

import static heritage.rpgjobs.RpgJobs.*;
import static org.junit.jupiter.api.Assertions.*;

import heritage.ModEffects;
import heritage.rpg.RpgData;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1564;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Game;

/**
 * An Exorcist's Purifying Flame (Y) with fear, lengthened by Sanctified Flame; Cleansing
 * Wave (U); Magic Mark bursting at four stacks; the shard passive.
 */
class ExorcistJobTest {
    @Test
    void exorcistBurnsFrightensBanishesAndMarks() {
        class_3222 p = player("exorcist", 4, 5, true);

        // Purifying Flame: magic damage and 36 ticks of fear, +15% from Sanctified Flame rank 5.
        class_1564 near = dummy(-1.5, 0.5);
        press(KEY_Y);
        assertTrue(near.method_6032() < near.method_6063());
        class_1293 fear = near.method_6112(ModEffects.EXORCIST_FEAR);
        assertNotNull(fear);
        assertTrue(fear.method_5584() > 36, "fear lasts longer than its base 36 ticks: " + fear.method_5584());
        ticks(10);
        assertTrue(near.method_5858(p) > 9.0, "the feared dummy runs from the exorcist");
        near.method_31472();

        // Cleansing Wave: the dummy looked at loses its speed (not its strength), is hurt and exhausted.
        class_1564 ahead = dummy(0.5, 4.5);
        ahead.method_6092(new class_1293(class_1294.field_5904, 600));
        ahead.method_6092(new class_1293(class_1294.field_5910, 600));
        ((heritage.mana.ManaAccess) p).heritage$setMana(30.0F);
        press(KEY_U);
        assertFalse(ahead.method_6059(class_1294.field_5904));
        assertTrue(ahead.method_6059(class_1294.field_5910));
        assertTrue(ahead.method_6059(ModEffects.EXHAUSTION));
        assertTrue(ahead.method_6032() < ahead.method_6063());
        assertEquals(5.0F, mana(), 0.5F);
        assertTrue(cooldown(RpgData.E4_CLEANSING_WAVE) > 0);
        ahead.method_31472();

        // Magic Mark: one stack per hit (30 ticks apart at rank 5); the fourth bursts 6 ticks later.
        class_1564 marked = dummy(1.5, 1.5);
        for (int hit = 1; hit <= 3; hit++) {
            Game.attack(marked);
            ticks(31);
        }
        assertEquals(2, marked.method_6112(ModEffects.EXORCIST_MAGIC_MARK).method_5578());
        Game.attack(marked);
        float afterFourth = marked.method_6032();
        ticks(8);
        assertTrue(marked.method_6032() < afterFourth, "the four stacks burst");

        // Shard: a fully charged hit strips one beneficial effect.
        RpgData.setExorcistShardUnlocked(p, true);
        marked.method_6092(new class_1293(class_1294.field_5904, 600));
        ticks(60);
        Game.attack(marked);
        assertFalse(marked.method_6059(class_1294.field_5904));
    }
}
