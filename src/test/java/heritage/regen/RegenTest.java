package heritage.regen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import heritage.talents.one.OneTalentState;
import net.minecraft.class_1928;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Natural regeneration is off; players heal slowly by the passive rate instead, blue points adding to it. */
class RegenTest {
    @Test
    void passiveRegenerationReplacesNaturalRegeneration() {
        Game.boot();
        var player = Game.player();
        assertFalse(Game.server().method_3767().method_8355(class_1928.field_19395));

        OneTalentState state = OneTalentState.get(Game.server());
        state.resetNodes(player);
        state.setNodeLevel(player, 27, 3); // 3 blue points: 0.25 + 0.15 HP a second
        player.method_6033(10.0F);
        for (int i = 0; i < 20; i++) Game.tick();
        assertEquals(10.4F, player.method_6032(), 1e-3F);

        player.method_31549().field_7477 = true; // creative players are skipped
        Game.tick();
        player.method_31549().field_7477 = false;
        assertEquals(10.4F, player.method_6032(), 1e-3F);

        player.method_6033(player.method_6063() - 0.001F); // never heals past the maximum
        Game.tick();
        assertEquals(player.method_6063(), player.method_6032());
        state.resetNodes(player);
    }
}
