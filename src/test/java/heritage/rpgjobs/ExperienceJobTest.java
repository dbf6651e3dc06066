package heritage.rpgjobs;

import static heritage.rpgjobs.RpgJobs.*;
import static org.junit.jupiter.api.Assertions.*;

import heritage.ModBlocks;
import heritage.talents.one.OneTalentState;

import net.minecraft.class_1268;
import net.minecraft.class_1564;
import net.minecraft.class_1706;
import net.minecraft.class_1718;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_9334;
import org.junit.jupiter.api.Test;
import standin.BlockBreaking;
import standin.ClientLoop;
import standin.Game;

/**
 * PvP experience from kills and arrow hits; PvE experience from kills, ores, logs, crops,
 * the enchanting table and the anvil; class experience from hits and skills; each kind becoming a
 * point once it reaches the point's cost.
 */
class ExperienceJobTest {
    @Test
    void eachKindOfExperienceIsEarnedAndBecomesPoints() {
        class_3222 p = player("valkyrie", 1, 1, false);
        OneTalentState talents = OneTalentState.get(Game.server());
        talents.setPvpExperience(p, 0);
        talents.setPveExperience(p, 0);
        talents.setClassExperience(p, 0);

        // A kill (an evoker, 24 health): PvP half its health, PvE a quarter; the blow is a class hit.
        kill(dummy(0.5, 2.5));
        assertEquals(12, talents.getPvpExperience(p));
        assertEquals(6, talents.getPveExperience(p));
        assertTrue(talents.getClassExperience(p) >= 2.0F);

        // An arrow hit: PvP 1 (2 when precise) and class 3.5 (5 when precise).
        float classXp = talents.getClassExperience(p);
        hold(new class_1799(class_1802.field_8102));
        p.method_31548().method_7394(new class_1799(class_1802.field_8107, 8));
        class_1564 target = dummy(0.5, 5.5);
        Game.useItem(class_1268.field_5808);
        ticks(20);
        Game.releaseUse();
        ticks(10);
        assertTrue(target.method_6032() < target.method_6063(), "the arrow hit");
        assertTrue(talents.getPvpExperience(p) > 12);
        assertTrue(talents.getClassExperience(p) >= classXp + 3.5F);
        target.method_31472();

        // Blocks: an ore gives 4, two logs 1, a ripe crop 1.
        hold(new class_1799(class_1802.field_8377));
        int pve = talents.getPveExperience(p);
        breakAt(new class_2338(3, 64, 3), ModBlocks.ASTRAL_ORE.method_9564());
        assertEquals(pve + 4, talents.getPveExperience(p));
        breakAt(new class_2338(3, 64, 4), class_2246.field_10431.method_9564());
        breakAt(new class_2338(3, 64, 5), class_2246.field_10431.method_9564());
        assertEquals(pve + 5, talents.getPveExperience(p));
        breakAt(new class_2338(3, 64, 6), ((class_2302) class_2246.field_10293).method_9828(7));
        assertEquals(pve + 6, talents.getPveExperience(p));

        // The enchanting table: the level of the offer taken.
        pve = talents.getPveExperience(p);
        p.field_7520 = 30;
        class_1718 table = (class_1718) open(new class_2338(-3, 64, 0), class_2246.field_10485.method_9564());
        table.method_7611(0).setStack(new class_1799(class_1802.field_8802));
        table.method_7611(1).setStack(new class_1799(class_1802.LAPIS_LAZULI, 3));
        int level = table.field_7808[0];
        assertTrue(level > 0);
        ClientLoop.sendButtonClick(table.field_7763, 0);
        assertEquals(pve + level, talents.getPveExperience(p));
        close();

        // The anvil: the level cost of the repair taken.
        pve = talents.getPveExperience(p);
        p.field_7520 = 30;
        class_1706 anvil = (class_1706) open(new class_2338(-3, 64, 3), class_2246.field_10535.method_9564());
        anvil.method_7611(0).setStack(worn());
        anvil.method_7611(1).setStack(worn());
        int cost = anvil.method_17369();
        assertTrue(cost > 0);
        assertFalse(anvil.takeOutput(p).method_7960());
        assertEquals(pve + cost, talents.getPveExperience(p));
        close();

        // A skill: 0.25 a second of its cooldown per rank (Cone Slash rank 1: 10 s, 2.5).
        classXp = talents.getClassExperience(p);
        press(KEY_Y);
        assertEquals(classXp + 2.5F, talents.getClassExperience(p), 0.01F);

        // One short of each point's cost: the next kill turns all three into points.
        int pvpPoints = talents.getPvpPoints(p);
        int pvePoints = talents.getPvePoints(p);
        int classPoints = talents.getClassPoints(p);
        talents.setPvpExperience(p, talents.getRequiredPvpExperienceForNextPoint(p) - 1);
        talents.setPveExperience(p, talents.getRequiredPveExperienceForNextPoint(p) - 1);
        talents.setClassExperience(p, talents.getRequiredClassExperienceForNextPoint(p) - 1);
        hold(class_1799.field_8037);
        kill(dummy(0.5, 2.5));
        assertEquals(pvpPoints + 1, talents.getPvpPoints(p));
        assertEquals(pvePoints + 1, talents.getPvePoints(p));
        assertEquals(classPoints + 1, talents.getClassPoints(p));
        assertEquals(11, talents.getPvpExperience(p));
    }

    /** Escape closes the screen; the server closes its handler, as the close packet makes it. */
    private static void close() {
        ClientLoop.escape();
        Game.player().method_7346();
    }

    private static void kill(class_1564 foe) {
        foe.method_6033(0.5F);
        Game.attack(foe);
        assertFalse(foe.method_5805());
        ticks(1);
    }

    private static void breakAt(class_2338 pos, class_2680 state) {
        Game.player().method_37908().method_8652(pos, state, 3);
        assertTrue(BlockBreaking.tryBreak(Game.player(), pos));
    }

    /** Places the block and uses it; the screen handler it opened. */
    private static net.minecraft.class_1703 open(class_2338 pos, class_2680 state) {
        Game.player().method_37908().method_8652(pos, state, 3);
        Game.useBlock(pos);
        ticks(1);
        return Game.player().field_7512;
    }

    /** A diamond sword worn down by 500 uses. */
    private static class_1799 worn() {
        class_1799 sword = new class_1799(class_1802.field_8802);
        sword.method_57379(class_9334.field_49629, 500);
        return sword;
    }
}
