/*
 * Boots the game and runs ten server ticks before any check. Lookups by heritage id cover four
 * static registries plus vampirism in the world's dynamic registry. Then three values held for the
 * joined player on the server are compared with the client-side copies: class id, max mana and
 * displayed talent level.
 */
package heritage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.client.mana.ClientManaData;
import heritage.client.rpg.RpgClientState;
import heritage.mana.ManaAccess;
import heritage.rpg.RpgData;
import heritage.talents.one.OneTalentClientState;
import heritage.talents.one.OneTalentState;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;
import standin.Agent;
import standin.Game;

/** The program starts: both entrypoints run, the registries hold the mod's content, a joined player gets its state. */
class BootTest {
    /**
     * Every lookup below goes through this helper, so each names only the path in the heritage
     * namespace.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("heritage", path);
    }

    @Test
    void bootRegistersContentAndSyncsTheJoinedPlayer() {
        Game.boot();
        for (int i = 0; i < 10; i++) Game.tick();

        assertEquals(ModItems.PHOENIX_BOW, class_7923.field_41178.method_10223(id("phoenix_bow")));
        assertEquals(heritage.gods_anvil.GodsAnvilRegistries.GODS_ANVIL_BLOCK, class_7923.field_41175.method_10223(id("gods_anvil")));
        assertNotNull(class_7923.field_41174.method_10223(id("tide")));
        assertNotNull(class_7923.field_41177.method_10223(id("upper_necromancer_boss")));
        // class_7924.field_41265 is reached through the player's world registries;
        // ClientContentTest reads the mod's enchantments from the same key.
        assertTrue(Game.player().method_37908().method_30349().method_30530(net.minecraft.class_7924.field_41265)
                .method_10250(id("vampirism")));

        var player = Game.player();
        // Each assertion pairs a server-side value with its client-held counterpart, so a mismatch
        // means the two sides disagree after the ten ticks.
        assertEquals(RpgData.get(player).getClassId(), RpgClientState.getClassId());
        assertEquals(((ManaAccess) player).heritage$getMaxMana(), ClientManaData.getMaxMana());
        assertEquals(OneTalentState.get(Game.server()).getDisplayedLevel(player), OneTalentClientState.getLevel());
        assertTrue(Agent.FAILURES.isEmpty(), () -> String.join("\n", Agent.FAILURES));
    }
}
