/*
 * Checks RPG progression through the shared player and the loopback network. The test covers which
 * class ids the server accepts, which head tier an upgrade takes, stars counted from talent and
 * commander levels, and the RPG state surviving a save and reload while syncing to the client. The
 * count helper reads the player's inventory, and the upgrade helper sends one payload and ticks
 * once. Each test ends by putting back the ranks, cooldowns, flags and items it changed, because
 * later tests reuse the same player and server.
 */
package heritage.rpg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.client.rpg.RpgClientState;
import heritage.rpg.data.PlayerRpgData;
import heritage.rpg.items.ModRpgUpgradeItems;
import heritage.rpg.net.RpgSyncPayload;
import heritage.rpg.net.SetRpgClassPayload;
import heritage.rpg.net.UpgradeSkillPayload;
import heritage.talents.one.OneTalentState;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_26;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Network;

/** Class choice, skill upgrades with heads, stars, and the saved and synced RPG state. */
class RpgProgressionTest {
    /**
     * Sums the sizes of every stack of the item, so stacks of 9 and 3 count as 12.
     */
    private static int count(class_1792 item) {
        class_1661 inventory = Game.player().method_31548();
        int n = 0;
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (inventory.method_5438(i).method_31574(item)) n += inventory.method_5438(i).method_7947();
        }
        return n;
    }

    /**
     * One tick is enough for the server to handle the payload, and the assertions right after
     * depend on that.
     */
    private static void upgrade(int slot) {
        ClientPlayNetworking.send(new UpgradeSkillPayload(slot));
        Game.tick();
    }

    @Test
    void classChoiceTakesOnlyTheFivePlayableIdsAndReachesTheClient() {
        var player = RpgTestPlayer.as(RpgData.CLASS_HEALER, 0);
        assertEquals(RpgData.CLASS_HEALER, RpgData.get(player).getClassId());
        // The client's copy must already be updated by the tick inside as.
        assertEquals(RpgData.CLASS_HEALER, RpgClientState.getClassId());
        for (String refused : new String[] {RpgData.CLASS_NONE, "paladin"}) {
            ClientPlayNetworking.send(new SetRpgClassPayload(refused));
            Game.tick();
            // The refused id is the failure message, showing which of CLASS_NONE and "paladin" was
            // accepted.
            assertEquals(RpgData.CLASS_HEALER, RpgData.get(player).getClassId(), refused);
        }
    }

    @Test
    void upgradeTakesTenHeadsOfTheRanksTier() {
        var player = RpgTestPlayer.as(RpgData.CLASS_VALKYRIE, 20);
        PlayerRpgData data = RpgData.get(player);
        // Both ranks are reset to 1 because earlier tests share this player.
        data.setSlotRank(1, 1);
        data.setSlotRank(4, 1);
        class_1661 inventory = player.method_31548();
        inventory.method_7394(new class_1799(ModRpgUpgradeItems.PLAYER_HEAD, 9));
        inventory.method_7394(new class_1799(ModRpgUpgradeItems.ELITE_PLAYER_HEAD, 10));

        upgrade(1); // rank 1 needs ten plain heads: nine are not enough, elite ones don't count
        assertEquals(1, data.getSlotRank(1));
        assertEquals(9, count(ModRpgUpgradeItems.PLAYER_HEAD));
        assertEquals(10, count(ModRpgUpgradeItems.ELITE_PLAYER_HEAD));

        // 9 + 3 = 12 plain heads; the upgrade takes ten and leaves the 2 asserted below.
        inventory.method_7394(new class_1799(ModRpgUpgradeItems.PLAYER_HEAD, 3));
        upgrade(1);
        assertEquals(2, data.getSlotRank(1));
        assertEquals(2, count(ModRpgUpgradeItems.PLAYER_HEAD));
        // The client sees the new rank within the same tick.
        assertEquals(2, RpgClientState.getRankForSlot(1));

        upgrade(4); // slot 4 needs 4 stars; level 20 gives 3
        assertEquals(1, data.getSlotRank(4));
        upgrade(1); // rank 2 takes the elite heads
        assertEquals(3, data.getSlotRank(1));
        assertEquals(0, count(ModRpgUpgradeItems.ELITE_PLAYER_HEAD));

        // Clears the two leftover plain heads; the elite heads are already gone and slot 4 stayed
        // at rank 1.
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (inventory.method_5438(i).method_31574(ModRpgUpgradeItems.PLAYER_HEAD)) inventory.method_5447(i, class_1799.field_8037);
        }
        data.setSlotRank(1, 1);
    }

    @Test
    void starsAreOnePlusATenthOfTheLevelUpToSix() {
        var player = RpgTestPlayer.as(RpgData.CLASS_VALKYRIE, 0);
        OneTalentState talents = OneTalentState.get(Game.server());
        // Pairs of level and stars, where stars = 1 + level / 10 capped at 6: 49 gives 5, 50 gives
        // 6, and 200 would give 21 but is capped to 6.
        int[][] levelStars = {{0, 1}, {9, 1}, {10, 2}, {49, 5}, {50, 6}, {200, 6}};
        for (int[] ls : levelStars) {
            talents.setLevel(player, ls[0]);
            assertEquals(ls[1], RpgStarGate.getStarLevel(player), "level " + ls[0]);
        }
        talents.setLevel(player, 15);
        // 15 + 5 = 20 gives 3 stars, so 3 passes and 4 fails; level 15 alone would give only 2.
        talents.addCommanderBonusLevels(player, 5); // commander levels count too
        assertTrue(RpgStarGate.hasStars(player, 3));
        assertFalse(RpgStarGate.hasStars(player, 4));
        // Takes the five commander levels back off so later stars are not raised.
        talents.addCommanderBonusLevels(player, -5);
    }

    @Test
    void stateSurvivesSaveAndLoadAndSyncsEveryTenthTick() {
        var player = RpgTestPlayer.as(RpgData.CLASS_SAMURAI, 0);
        PlayerRpgData data = RpgData.get(player);
        data.setSlotRank(3, 4);
        data.setCooldown(SamuraiClass.A4_SMOKE, 300);
        data.setAghanimShardConsumed(true);

        int before = Network.CLIENT_RECEIVED.size();
        // Twenty ticks bring exactly two RpgSyncPayloads, one every tenth tick.
        for (int i = 0; i < 20; i++) Game.tick();
        assertEquals(2, Network.CLIENT_RECEIVED.subList(before, Network.CLIENT_RECEIVED.size()).stream()
                .filter(p -> p instanceof RpgSyncPayload).count());
        assertEquals(4, RpgClientState.getRankForSlot(3));
        // The client runs its copy down by itself between syncs.
        assertEquals(data.getCooldown(SamuraiClass.A4_SMOKE), RpgClientState.getCooldownForSlot(4), 1);

        // After method_125 and unloadAll, RpgData.get builds a new object, so matching fields show
        // the state was written and read back.
        class_26 storage = Game.server().method_30002().method_17983();
        storage.method_125();
        storage.unloadAll();
        PlayerRpgData loaded = RpgData.get(player);
        assertNotSame(data, loaded);
        assertEquals(RpgData.CLASS_SAMURAI, loaded.getClassId());
        assertEquals(4, loaded.getSlotRank(3));
        assertEquals(data.getCooldown(SamuraiClass.A4_SMOKE), loaded.getCooldown(SamuraiClass.A4_SMOKE));
        assertTrue(loaded.isAghanimShardConsumed());
        // Resets go to loaded, because data is no longer the object RpgData.get returns.
        loaded.setAghanimShardConsumed(false);
        loaded.setSlotRank(3, 1);
        loaded.setCooldown(SamuraiClass.A4_SMOKE, 0);
    }
}
