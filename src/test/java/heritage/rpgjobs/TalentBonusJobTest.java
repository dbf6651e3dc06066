package heritage.rpgjobs;

import static heritage.rpgjobs.RpgJobs.*;
import static org.junit.jupiter.api.Assertions.*;

import heritage.ModBlocks;
import heritage.ModEffects;
import heritage.rpg.ModAttributes;
import heritage.talents.one.OneTalentState;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1542;
import net.minecraft.class_1564;
import net.minecraft.class_1665;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.BlockBreaking;
import standin.Game;

/**
 * Talent nodes reach the player's stats; the crop hoe, log chain, bonus fortune, bone meal,
 * looting and mob-experience talents; weapon surge; War Drums; the arrow-mastery capstone.
 */
class TalentBonusJobTest {
    private static final class_2302 WHEAT = (class_2302) class_2246.field_10293;

    @Test
    void talentsChangeWhatThePlayerGets() {
        class_3222 p = player("valkyrie", 1, 1, false);
        OneTalentState talents = OneTalentState.get(Game.server());

        // Stats: health +2% a level (node 3) and +10% (node 29), skill damage +10% (node 33).
        talents.setNodeLevel(p, 3, 3);
        talents.setNodeLevel(p, 29, 1);
        talents.setNodeLevel(p, 33, 1);
        ticks(1);
        assertEquals(23.2, p.method_6063(), 1e-3);
        assertEquals(1.1, p.method_45325(ModAttributes.SKILL_DAMAGE), 1e-6);

        // Crop hoe (node 23): a hoe used on ripe wheat reaps the ripe crops around it and replants.
        talents.setNodeLevel(p, 23, 1);
        place(new class_2338(5, 64, 5), WHEAT.method_9828(7));
        place(new class_2338(6, 64, 5), WHEAT.method_9828(7));
        place(new class_2338(5, 64, 6), WHEAT.method_9828(3));
        hold(new class_1799(class_1802.field_8609));
        Game.useBlock(new class_2338(5, 64, 5));
        assertEquals(0, WHEAT.age(state(5, 64, 5)));
        assertEquals(0, WHEAT.age(state(6, 64, 5)));
        assertEquals(3, WHEAT.age(state(5, 64, 6)));

        // Log chain (node 17): an axe fells the logs touching the one broken.
        talents.setNodeLevel(p, 17, 1);
        for (int y = 64; y <= 66; y++) place(new class_2338(8, y, 8), class_2246.field_10431.method_9564());
        hold(new class_1799(class_1802.field_8475));
        BlockBreaking.tryBreak(p, new class_2338(8, 64, 8));
        assertTrue(state(8, 66, 8).method_26215());

        // Bonus fortune (node 19): an ore drops its loot once more, a fortune level higher.
        hold(new class_1799(class_1802.field_8377));
        int plain = oreDrops(new class_2338(10, 64, 10));
        talents.setNodeLevel(p, 19, 1);
        assertTrue(oreDrops(new class_2338(10, 64, 12)) >= 2 * plain);

        // Bone meal (node 22): now and then a second growth step, beyond one step's +5.
        talents.setNodeLevel(p, 22, 1);
        hold(new class_1799(class_1802.field_8324, 64));
        boolean extraStep = false;
        for (int i = 0; i < 60 && !extraStep; i++) {
            place(new class_2338(12, 64, 5), WHEAT.method_9828(0));
            Game.useBlock(new class_2338(12, 64, 5));
            extraStep = WHEAT.age(state(12, 64, 5)) > 5;
        }
        assertTrue(extraStep);

        // Mob experience (node 20, +10% a level): an evoker's 10 experience becomes 13.
        hold(class_1799.field_8037);
        talents.setNodeLevel(p, 20, 3);
        assertEquals(13, killedFor(class_1303.class, null));

        // Looting (node 21): a looting level more on kills, so evokers drop twice the emeralds.
        int emeralds = killedFor(class_1542.class, class_1802.field_8687);
        talents.setNodeLevel(p, 21, 1);
        assertTrue(killedFor(class_1542.class, class_1802.field_8687) > emeralds + 20, "looting");

        // Weapon surge (node 32): now and then a hit surges.
        talents.setNodeLevel(p, 32, 1);
        class_1564 dummy = spawn(net.minecraft.class_1299.field_6090, 0.5, 2.5);
        for (int i = 0; i < 60 && !p.method_6059(ModEffects.CLASS_ATTACK_WEAPON_SURGE_ENTRY); i++) {
            unguard(dummy);
            dummy.method_6033(dummy.method_6063());
            Game.attack(dummy);
        }
        assertTrue(p.method_6059(ModEffects.CLASS_ATTACK_WEAPON_SURGE_ENTRY));

        // War Drums (class capstone, bonus 2): a skill drums the enemies around, even behind.
        talents.setNodeLevel(p, 36, 1);
        assertTrue(talents.setSelectedClassSkillCapstoneBonus(p, 2));
        class_1564 behind = spawn(net.minecraft.class_1299.field_6090, 0.5, -3.5);
        press(KEY_Y);
        assertTrue(behind.method_6059(ModEffects.WAR_DRUMS_SLOW_20));
        assertTrue(behind.method_6032() < behind.method_6063());

        // Arrow mastery (PvP capstone, bonus 2): a normal arrow shot comes back.
        talents.setNodeLevel(p, 12, 1);
        assertTrue(talents.setSelectedCapstoneBonus(p, 2));
        hold(new class_1799(class_1802.field_8102));
        p.method_31548().method_7394(new class_1799(class_1802.field_8107, 1));
        Game.useItem(class_1268.field_5808);
        ticks(20);
        Game.releaseUse();
        assertEquals(1, count(class_1802.field_8107));
        // A crossbow loaded with it keeps the arrow too, so the shot can't be picked up.
        hold(new class_1799(class_1802.field_8399));
        Game.useItem(class_1268.field_5808);
        ticks(25);
        Game.releaseUse();
        assertEquals(1, count(class_1802.field_8107));
        for (class_1297 e : List.copyOf(p.method_37908().entities)) if (e instanceof class_1665) e.method_31472();
        Game.useItem(class_1268.field_5808);
        class_1665 shot = (class_1665) p.method_37908().entities.stream().filter(e -> e instanceof class_1665 && e.method_5805()).findFirst().orElseThrow();
        assertEquals(class_1665.class_1666.field_7592, shot.field_7572);
        talents.resetNodes(p);
    }

    private static void place(class_2338 pos, class_2680 state) {
        Game.player().method_37908().method_8652(pos, state, 3);
    }

    private static class_2680 state(int x, int y, int z) {
        return Game.player().method_37908().method_8320(new class_2338(x, y, z));
    }

    /** Breaks an astral ore there with the held pickaxe; the items it dropped (then cleared). */
    private static int oreDrops(class_2338 pos) {
        place(pos, ModBlocks.ASTRAL_ORE.method_9564());
        BlockBreaking.tryBreak(Game.player(), pos);
        int n = 0;
        for (class_1297 e : List.copyOf(Game.player().method_37908().entities)) {
            if (e instanceof class_1542 item) {
                n += item.method_6983().method_7947();
                e.method_31472();
            }
        }
        return n;
    }

    /**
     * Kills 100 evokers (or one, for experience) with a blow; the experience of the orbs, or the
     * count of the item, they left.
     */
    private static int killedFor(Class<? extends class_1297> kind, class_1792 item) {
        int total = 0;
        for (int i = 0; i < (item == null ? 1 : 100); i++) {
            class_1564 foe = spawn(net.minecraft.class_1299.field_6090, 0.5, 2.5);
            foe.method_6033(0.5F);
            Game.attack(foe);
            for (class_1297 e : List.copyOf(Game.player().method_37908().entities)) {
                if (e instanceof class_1303 orb && kind == class_1303.class) total += orb.amount();
                if (e instanceof class_1542 drop && drop.method_6983().method_31574(item)) total += drop.method_6983().method_7947();
                if (e != Game.player()) e.method_31472();
            }
        }
        return total;
    }

    private static int count(class_1792 item) {
        int n = 0;
        for (int i = 0; i < Game.player().method_31548().method_5439(); i++) {
            class_1799 s = Game.player().method_31548().method_5438(i);
            if (s.method_31574(item)) n += s.method_7947();
        }
        return n;
    }
}
