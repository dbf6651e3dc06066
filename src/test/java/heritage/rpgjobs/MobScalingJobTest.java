/*
 * Gives a valkyrie player full progress by an operator command and spawns twelve evokers without
 * AI near them. It then checks the bonus mob scaling applied: max health grows by that fraction,
 * and a nearby zombie's hit costs that much more health than one from far off. Kills drop scaled
 * experience and larger emerald stacks, while an item already on the ground keeps its count of
 * one. Talent nodes are reset at the end.
 */
package heritage.rpgjobs;

import static heritage.rpgjobs.RpgJobs.*;
import static org.junit.jupiter.api.Assertions.*;

import heritage.mob_scaling.MobScaling;
import heritage.talents.one.OneTalentState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1303;
import net.minecraft.class_1542;
import net.minecraft.class_1564;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Near a fully progressed player, mobs gain health, hit harder and drop more. */
class MobScalingJobTest {
    @Test
    void mobsNearAProgressedPlayerAreTougherAndRicher() {
        class_3222 p = player("valkyrie", 1, 1, false);
        // Permission level 2 lets the progress command run.
        Game.setPermissionLevel(2);
        Game.runCommand("heritage_full_progress");
        List<class_1564> evokers = new ArrayList<>();
        for (int i = 0; i < 12; i++) evokers.add(spawn(class_1299.field_6090, i - 5.5, 4.5));
        ticks(20);
        float bonus = MobScaling.getAppliedMobStatBonus(evokers.get(0));
        assertTrue(bonus > 0.5F, "bonus " + bonus);
        // Evoker base health is 24; with a bonus of 0.6, for example, max health is 38.4.
        assertEquals(24.0F * (1.0F + bonus), evokers.get(0).method_6063(), 1e-3F);

        // Hits: a zombie beside the player strikes harder than one far beyond the scaling radius.
        float far = hurtBy(spawn(class_1299.field_6051, 300.5, 0.5));
        float near = hurtBy(spawn(class_1299.field_6051, 2.5, 0.5));
        // Both hits are 4 points, so the near loss equals the far loss times 1 + bonus.
        assertEquals(far * (1.0F + bonus), near, 0.01F);

        // Drops: more experience than an evoker's 10, and every emerald stack grown, but not an item
        // already lying there.
        class_1542 lying = new class_1542(p.method_37908(), evokers.get(0).method_23317(), evokers.get(0).method_23318(), evokers.get(0).method_23321(), new class_1799(class_1802.field_8107));
        p.method_37908().method_8649(lying);
        Game.tick();
        int experience = 0;
        int stacks = 0;
        for (class_1564 evoker : evokers) {
            evoker.method_6033(0.5F);
            Game.attack(evoker);
            // A copy is walked because the loop discards orbs and items while going through the
            // world's entities.
            for (class_1297 e : List.copyOf(p.method_37908().entities)) {
                if (e instanceof class_1303 orb) experience += orb.amount();
                if (e instanceof class_1542 item && item.method_6983().method_31574(class_1802.field_8687)) {
                    assertTrue(item.method_6983().method_7947() >= 2, "scaled emeralds");
                    stacks++;
                }
                // Each evoker's drops are cleared so the next pass counts only its own.
                if (e instanceof class_1303 || e instanceof class_1542) e.method_31472();
            }
        }
        // With a bonus of 0.6 each kill must give at least round(10 × 1.6) = 16, so 192 for
        // twelve.
        assertTrue(experience >= 12 * Math.round(10 * (1.0F + bonus)), "experience " + experience);
        assertTrue(stacks > 0);
        assertEquals(1, lying.method_6983().method_7947());
        OneTalentState.get(Game.server()).resetNodes(p);
    }

    /** The health the player loses to one 4-point hit of the zombie. */
    private static float hurtBy(class_1642 zombie) {
        class_3222 p = Game.player();
        unguard(p);
        p.method_6033(p.method_6063());
        p.method_5643(p.method_48923().method_48812(zombie), 4.0F);
        return p.method_6063() - p.method_6032();
    }
}
