package heritage.rpgjobs;

import static heritage.rpgjobs.RpgJobs.*;
import static org.junit.jupiter.api.Assertions.*;

import heritage.ModBlocks;
import heritage.ModEffects;
import heritage.rpg.RpgData;
import heritage.talents.one.OneTalentState;

import net.minecraft.class_1268;
import net.minecraft.class_1564;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;
import standin.Game;

/**
 * An Archer's Marked Zone (Y) and Skill Damage; Phantom Veil (U), its marks and its end on
 * attack, item use and block placement; Afterhit Arrows and the Scepter Volley.
 */
class ArcherJobTest {
    private static final String ZONE = "heritage:archer_marked_zone";
    private static final String VEIL = "heritage:archer_phantom_veil";

    @Test
    void archerZonesVeilsAndShoots() {
        class_3222 p = player("archer", 2, 5, false);
        hold(new class_1799(class_1802.field_8102));
        p.method_31548().method_7394(new class_1799(class_1802.field_8107, 64));

        // Marked Zone at 2 stars: the aimed dummy is slowed at once and struck a second later.
        class_1564 a = dummy(0.5, 6.5);
        press(KEY_Y);
        assertTrue(a.method_6059(ModEffects.ARCHER_SLOW_25));
        ticks(20);
        float plain = a.method_6063() - a.method_6032();
        assertTrue(plain > 0.0F);
        a.method_31472();

        // Skill Damage (from 3 stars; 4 here, which the veil below needs): the zone strikes 17% harder.
        OneTalentState.get(Game.server()).setLevel(p, 30);
        RpgData.get(p).setCooldown(ZONE, 0);
        refill();
        class_1564 b = dummy(0.5, 6.5);
        press(KEY_Y);
        ticks(20);
        assertEquals(plain * 1.17F, b.method_6063() - b.method_6032(), 0.05F);
        b.method_31472();

        // Phantom Veil: invisible and fast; a dummy within 3 blocks is marked; an attack ends it.
        class_1564 near = dummy(2.0, 0.5);
        class_1564 far = dummy(0.5, 9.5);
        press(KEY_U);
        assertTrue(p.method_6059(ModEffects.ARCHER_FULL_INVIS));
        assertNotNull(p.method_5996(class_5134.field_23719).method_6199(class_2960.method_60655("heritage", "archer_phantom_veil_speed")));
        assertTrue(near.method_6059(ModEffects.ARCHER_MARKED));
        assertTrue(cooldown(VEIL) > 390);
        Game.attack(far);
        assertFalse(p.method_6059(ModEffects.ARCHER_FULL_INVIS));
        assertFalse(near.method_6059(ModEffects.ARCHER_MARKED));
        assertTrue(near.method_6032() < near.method_6063(), "the marks burst when the veil ends");
        // ... using an item ends it too, and so does placing a block.
        RpgData.get(p).setCooldown(VEIL, 0);
        press(KEY_U);
        Game.useItem(class_1268.field_5808);
        assertFalse(p.method_6059(ModEffects.ARCHER_FULL_INVIS));
        Game.releaseUse();
        RpgData.get(p).setCooldown(VEIL, 0);
        press(KEY_U);
        hold(new class_1799(ModBlocks.ASTRAL_ORE));
        Game.useBlock(new class_2338(0, 63, 2));
        assertFalse(p.method_6059(ModEffects.ARCHER_FULL_INVIS));
        near.method_31472();
        far.method_31472();

        // Afterhit Arrows: 6 ticks after the arrow, magic damage and a slow.
        hold(new class_1799(class_1802.field_8102));
        class_1564 shot = dummy(0.5, 5.5);
        shoot();
        assertTrue(shot.method_6059(ModEffects.ARCHER_SLOW_21));

        // Scepter Volley (6 stars and the scepter): the hit splashes onto enemies within 4 blocks.
        OneTalentState.get(Game.server()).setLevel(p, 50);
        RpgData.setConeSlashUpgradeUnlocked(p, true);
        class_1564 beside = dummy(3.0, 5.5);
        shot.method_6033(shot.method_6063());
        shoot();
        assertTrue(beside.method_6032() < beside.method_6063());
        assertTrue(cooldown("heritage:archer_scepter_volley_passive") > 0);
    }

    /** Draws the bow fully, lets go, and waits for the arrow and what follows its hit. */
    private static void shoot() {
        Game.useItem(class_1268.field_5808);
        ticks(20);
        Game.releaseUse();
        ticks(20);
    }
}
