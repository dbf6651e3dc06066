/*
 * Runs the two commands through Game.runCommand as the player would type them, then checks talent
 * points from OneTalentState and the chat lines the player received. Before each test the
 * permission level is 2, and after each test it goes back to 0 and the player's nodes are reset.
 * points takes a snapshot ordered as PvP, PvE and class, and assertGained compares against that
 * snapshot. This way each check measures only what the commands in between added.
 */
package heritage.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.rpg.RpgData;
import heritage.talents.one.OneTalentState;
import net.minecraft.class_2960;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

/** /heritage_talent_points and /heritage_full_progress as an operator types them, and refused to others. */
class HeritageProgressCommandsTest {
    private OneTalentState state;

    @BeforeEach
    void operator() {
        Game.boot();
        state = OneTalentState.get(Game.server());
        Game.setPermissionLevel(2);
    }

    @AfterEach
    void back() {
        Game.setPermissionLevel(0);
        state.resetNodes(Game.player());
    }

    private int[] points() {
        var p = Game.player();
        // The order PvP, PvE, class must match the argument order of assertGained.
        return new int[] {state.getPvpPoints(p), state.getPvePoints(p), state.getClassPoints(p)};
    }

    private void assertGained(int[] before, int pvp, int pve, int cls) {
        int[] now = points();
        assertEquals(before[0] + pvp, now[0]);
        assertEquals(before[1] + pve, now[1]);
        assertEquals(before[2] + cls, now[2]);
    }

    private String lastMessage() {
        // Returns the newest chat line the player received.
        var received = Game.player().received;
        return received.get(received.size() - 1);
    }

    @Test
    void talentPointsTakeAmountKindAliasAndTargets() {
        int[] before = points();
        Game.runCommand("/heritage_talent_points 3");
        // With no kind given, the amount is added to all three kinds.
        assertGained(before, 3, 3, 3);
        assertEquals("Added 3 talent points of every kind to 1 player(s)", lastMessage());

        before = points();
        Game.runCommand("/heritage_talent_points 2 PvP");
        // The kind name is matched without regard to case, so "PvP" adds points only to PvP.
        assertGained(before, 2, 0, 0);

        before = points();
        Game.runCommand("/heritage_talent_points @s 1 green");
        Game.runCommand("/heritage_talent_points Player 1 skill");
        Game.runCommand("/heritage_talent_points @a 1");
        Game.runCommand("/heritage_talent_points 1 пвп");
        Game.runCommand("/heritage_talent_points 1 синие");
        // "@a 1" adds one of each kind and "1 пвп" adds one PvP point. The other three aliases add
        // the remaining one PvE point and two class points.
        assertGained(before, 2, 2, 3);

        before = points();
        Game.runCommand("/heritage_talent_points 1 gold");
        assertGained(before, 0, 0, 0);
        // An unknown kind adds nothing and sends an error that lists the accepted kinds.
        assertEquals("Unknown talent point type: gold (use all, pvp, pve or class)", lastMessage());
        // A negative amount also leaves every count unchanged.
        Game.runCommand("/heritage_talent_points -1");
        assertGained(before, 0, 0, 0);
    }

    @Test
    void fullProgressMaxesTalentsAndSkillsAndGrantsTheAdvancements() {
        var player = Game.player();
        class_2960 maxed = class_2960.method_60655("heritage", "rpg/talent_all_maxed");
        // Revoking the advancement first shows that the command is what grants it.
        player.method_14236().revoke(maxed);
        Game.runCommand("/heritage_full_progress @s");
        assertTrue(state.hasAllTalentsMaxed(player));
        // Full progress sets slot 4 to rank 5, marks the scepter as consumed and grants the
        // all-maxed advancement.
        assertEquals(5, RpgData.get(player).getSlotRank(4));
        assertTrue(RpgData.get(player).isAghanimScepterConsumed());
        assertTrue(player.method_14236().isDone(maxed, Game.server().method_3851()));
        assertEquals("Gave full progress to 1 player(s)", lastMessage());

        state.resetNodes(player);
        // With no target, the command applies to the player who runs it.
        Game.runCommand("/heritage_full_progress");
        assertTrue(state.hasAllTalentsMaxed(player));
    }

    @Test
    void bothCommandsAreRefusedWithoutPermission() {
        Game.setPermissionLevel(0);
        state.resetNodes(Game.player());
        int[] before = points();
        Game.runCommand("/heritage_talent_points 5");
        var received = Game.player().received;
        // Without permission, the command is not recognised. The line before the last is the
        // "Unknown or incomplete command" error, and the last line points at the input with
        // "<--[HERE]".
        assertTrue(received.get(received.size() - 2).startsWith("Unknown or incomplete command"), lastMessage());
        Game.runCommand("/heritage_full_progress");
        assertTrue(lastMessage().contains("<--[HERE]"), lastMessage());
        assertGained(before, 0, 0, 0);
        // Neither refused command changed any points or activated a talent.
        assertFalse(state.hasAnyTalentActivated(Game.player()));
    }
}
