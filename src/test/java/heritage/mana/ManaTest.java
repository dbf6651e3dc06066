/*
 * Checks mana spending and regeneration on the booted game's player through its ManaAccess view,
 * and that the values reach the client's mana data after a sync. Each test boots first and keeps
 * that view in a field.
 */
package heritage.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.client.mana.ClientManaData;
import heritage.talents.one.OneTalentState;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;

class ManaTest {
    private ManaAccess mana;

    @BeforeEach
    void boot() {
        Game.boot();
        mana = (ManaAccess) Game.player();
    }

    @Test
    void spendIsRefusedWhenShortAndFreeInCreative() {
        mana.heritage$setMana(3.0F);
        assertFalse(mana.heritage$trySpend(4));
        assertEquals(3.0F, mana.heritage$getMana());
        assertTrue(mana.heritage$trySpend(3));
        assertEquals(0.0F, mana.heritage$getMana());

        // The creative flag is cleared in finally, so a failed assertion does not leave later
        // tests in creative.
        Game.player().method_31549().field_7477 = true;
        try {
            assertTrue(mana.heritage$trySpend(10));
            assertEquals(0.0F, mana.heritage$getMana());
        } finally {
            Game.player().method_31549().field_7477 = false;
        }
    }

    @Test
    void manaRegeneratesByTheBluePointsAndReachesTheClient() {
        var player = Game.player();
        OneTalentState state = OneTalentState.get(Game.server());
        state.resetNodes(player);
        state.setNodeLevel(player, 27, 3); // 3 blue points: max 15 + 3.3, 1.21 mana a second
        mana.heritage$setMana(0.0F);

        // Twenty ticks make one second, so mana goes from 0 to 1.21.
        for (int i = 0; i < 20; i++) Game.tick();

        assertEquals(18.3F, mana.heritage$getMaxMana(), 1e-4F);
        assertEquals(1.21F, mana.heritage$getMana(), 1e-3F);
        // Ticks at least once, up to the next tick number divisible by 10.
        do Game.tick(); while (Game.server().method_3780() % 10 != 0); // the sync goes out every 10th tick
        assertEquals(mana.heritage$getMaxMana(), ClientManaData.getMaxMana());
        assertEquals(mana.heritage$getMana(), ClientManaData.getMana());
        state.resetNodes(player);
    }
}
