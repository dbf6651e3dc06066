/*
 * Uses Whirl Strike and then watches, over three ticks, the cooldown payloads the client receives
 * and what the HUD shows. The payloads after a mark must come once per tick and count down by one
 * each tick. The HUD keeps the last value less one tick, and shows zero once the weapon leaves the
 * main hand.
 */
package heritage.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import heritage.ModItems;
import heritage.client.DanzleifTyrfingCooldownHud;
import heritage.network.AncientTridentCooldownPayload;
import heritage.network.DanzleifTyrfingCooldownPayload;
import heritage.network.HeavenlyGustCrossbowCooldownPayload;
import heritage.network.NecroticScytheCooldownPayload;
import heritage.network.PhoenixBowCooldownPayload;
import heritage.network.ThorWrathCooldownPayload;
import heritage.weapon.DanzleifTyrfing.DanzleifTyrfingCooldowns;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Game;

/** An active's cooldown reaches the client every tick while its weapon is held (0 once it is not). */
class CooldownPayloadJobTest {
    @Test
    void heldWeaponsCooldownReachesTheClientsHudEveryTick() {
        class_3222 p = Play.start();
        Play.hold(ModItems.DANZLEIF_AND_TYRFING);
        // Waits out any cooldown left so that the ability can be used.
        Play.ticks(DanzleifTyrfingCooldowns.getRemainingTicks(p, Game.server().method_3780()));
        Play.ability();

        // Only payloads received after this mark are counted.
        int mark = Play.mark();
        Play.ticks(3);
        List<DanzleifTyrfingCooldownPayload> sent = Play.received(DanzleifTyrfingCooldownPayload.class, mark);
        assertEquals(3, sent.size());
        // Right after the cast, more than 90 ticks remain.
        assertTrue(sent.get(0).remainingTicks() > 90);
        assertEquals(sent.get(0).remainingTicks() - 2, sent.get(2).remainingTicks());
        assertEquals(sent.get(2).remainingTicks() - 1, DanzleifTyrfingCooldownHud.getRemainingTicks(), "set, then counted down a tick");
        // The text is seconds with one decimal in ROOT locale, so the separator is a dot; for
        // example, 94 ticks gives "Whirl Strike: 4.7s".
        String shown = String.format(java.util.Locale.ROOT, "Whirl Strike: %.1fs", DanzleifTyrfingCooldownHud.getRemainingTicks() / 20.0);
        assertTrue(standin.ClientLoop.hud().texts().contains(shown), () -> shown + " in " + standin.ClientLoop.hud().texts());
        // The five other weapons' payloads must also arrive once per tick, even though those
        // weapons are not held.
        for (Class<?> type : List.of(AncientTridentCooldownPayload.class, ThorWrathCooldownPayload.class,
                NecroticScytheCooldownPayload.class, PhoenixBowCooldownPayload.class, HeavenlyGustCrossbowCooldownPayload.class)) {
            assertEquals(3, Play.received(type.asSubclass(net.minecraft.class_8710.class), mark).size(), type.getSimpleName());
        }

        // Emptying the main hand and ticking once must bring the HUD to 0.
        p.setStack(class_1268.field_5808, class_1799.field_8037);
        Game.tick();
        assertEquals(0, DanzleifTyrfingCooldownHud.getRemainingTicks(), "nothing shown once the weapon is put away");
    }
}
