/*
 * Drives the talent-tree upgrade request from client to server and back. Before each test the game
 * is booted and the player's nodes are reset. Each upgrade sends the packet and runs one tick
 * before anything is checked. The first test follows an accepted upgrade through the node level,
 * the PvE points, the client copy and an advancement. The second test checks that four kinds of
 * refusal leave levels and points as they were.
 */
package heritage.talents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.rpg.RpgData;
import heritage.talents.one.OneTalentClientState;
import heritage.talents.one.OneTalentState;
import heritage.talents.one.network.OneTalentUpgradeC2SPayload;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The client asks for a node upgrade; the server's receiver accepts or refuses it by the tree's rules. */
class TalentUpgradeTest {
    /**
     * Set anew before each test from the server booted for it.
     */
    private OneTalentState state;

    @BeforeEach
    void freshTree() {
        Game.boot();
        state = OneTalentState.get(Game.server());
        state.resetNodes(Game.player());
    }

    /**
     * The assertions that follow each call rely on this single tick being enough for the server to
     * act and for the client copy to be synced.
     */
    private void upgrade(int nodeId) {
        ClientPlayNetworking.send(new OneTalentUpgradeC2SPayload(nodeId));
        Game.tick();
    }

    @Test
    void upgradeSpendsAPointRaisesTheNodeSyncsAndGrantsTheFirstTalentAdvancement() {
        var player = Game.player();
        state.setPvePoints(player, 2);
        class_2960 first = class_2960.method_60655("heritage", "rpg/talent_first");
        // Revoked first, so the final assertion proves this upgrade granted the advancement and
        // not an earlier run.
        player.method_14236().revoke(first);

        // Points go from 2 to 1, so the first level of node 13 costs one point.
        upgrade(13);

        assertEquals(1, state.getNodeLevel(player, 13));
        assertEquals(1, state.getPvePoints(player));
        assertEquals(1, OneTalentClientState.getNodeLevel(13));
        assertEquals(1, OneTalentClientState.getPvePoints());
        assertTrue(player.method_14236().isDone(first, Game.server().method_3851()));
    }

    @Test
    void upgradeIsRefusedWhenLockedWithoutPointsOnTheWrongBranchOrMaxed() {
        var player = Game.player();
        // A class is needed for the branch rule to have something to refuse node 37 against; the
        // class is set back to none at the end.
        RpgData.setClass(player, RpgData.CLASS_VALKYRIE);
        state.setPvePoints(player, 5);
        // Class points are given too, so the refusal of 37 comes from the branch rule and not from
        // a lack of points, as the unchanged 5 below shows.
        state.setClassPoints(player, 5);

        upgrade(14); // locked: node 13 not learned
        assertEquals(0, state.getNodeLevel(player, 14));

        upgrade(37); // skill branch, but a valkyrie takes the attack branch
        assertEquals(0, state.getNodeLevel(player, 37));
        assertEquals(5, state.getClassPoints(player));

        // Set directly, without spending, so the maxed check is reached with all 5 PvE points
        // still in hand.
        state.setNodeLevel(player, 13, 3);
        upgrade(13); // maxed at 3
        assertEquals(3, state.getNodeLevel(player, 13));
        assertEquals(5, state.getPvePoints(player));

        state.setPvePoints(player, 1);
        state.setNodeLevel(player, 16, 1);
        upgrade(17); // open, but the chain break costs 2 with 1 point
        assertEquals(0, state.getNodeLevel(player, 17));
        assertEquals(1, state.getPvePoints(player));
        RpgData.setClass(player, RpgData.CLASS_NONE);
    }
}
