package heritage.rpgjobs;

import static heritage.rpgjobs.RpgJobs.*;
import static org.junit.jupiter.api.Assertions.*;

import heritage.ModEffects;
import heritage.rpg.RpgData;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1564;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;

/** A Valkyrie's Cone Slash (Y) and Blessing (U), Counter when hurt, and Might. */
class ValkyrieJobTest {
    @Test
    void valkyrieFightsWithAllFourSkills() {
        class_3222 p = player("valkyrie", 4, 3, true);
        hold(new class_1799(class_1802.field_8802));
        ticks(1);
        // Might (3 stars): the held sword's attack gains 12.5% as a modifier of the player's own.
        assertNotNull(p.method_5996(class_5134.field_23721)
                .method_6199(class_2960.method_60655("heritage", "valkyrie_melee_passive")));

        // Counter (2 stars): hits taken now and then strike back at enemies within 3 blocks.
        class_1564 near = dummy(2.5, 0.5);
        float nearHealth = near.method_6032();
        for (int i = 0; i < 60 && near.method_6032() == nearHealth; i++) {
            p.method_5643(p.method_48923().method_48812(near), 1.0F);
            unguard(p);
            p.method_6033(p.method_6063());
        }
        assertTrue(near.method_6032() < nearHealth, "a counter hit the dummy beside the valkyrie");
        near.method_31472();

        // Cone Slash (Y): the dummy ahead is cut, the one behind is not; mana and cooldown taken.
        class_1564 ahead = dummy(0.5, 3.5);
        class_1564 behind = dummy(0.5, -3.5);
        float aheadHealth = ahead.method_6032();
        float mana = mana();
        press(KEY_Y);
        assertTrue(ahead.method_6032() < aheadHealth);
        assertEquals(behind.method_6063(), behind.method_6032());
        assertEquals(mana - 11, mana(), 0.5F);
        assertTrue(cooldown(RpgData.A1_CONE_SLASH) > 0);
        float afterSlash = ahead.method_6032();
        unguard(ahead);
        press(KEY_Y);
        assertEquals(afterSlash, ahead.method_6032(), "refused on cooldown");

        // Blessing (U): cleanses poison, grants the Immortal Legion, and a lethal hit leaves 1 HP.
        p.method_6092(new class_1293(class_1294.field_5899, 200));
        ((heritage.mana.ManaAccess) p).heritage$setMana(30.4F);
        press(KEY_U);
        assertFalse(p.method_6059(class_1294.field_5899));
        assertTrue(p.method_6059(ModEffects.VALKYRIE_IMMORTAL_LEGION));
        assertTrue(mana() < 1.0F);
        assertTrue(cooldown(RpgData.A4_BLESSING) > 0);
        unguard(p);
        p.method_5643(p.method_48923().method_48812(behind), 1000.0F);
        ticks(1);
        assertTrue(p.method_6032() >= 1.0F && p.method_5805());
    }
}
