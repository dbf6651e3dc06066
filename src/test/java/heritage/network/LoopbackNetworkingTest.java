/*
 * Runs payloads through the loopback network. A client sync request must reach the server
 * receiver, and the sync the server sends back must reach the client with the player's displayed
 * level. Sending or registering a receiver for a payload type that was never registered must throw
 * IllegalArgumentException. Boot and one tick run once for the class, and both tests share that
 * game.
 */
package heritage.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.talents.one.OneTalentState;
import heritage.talents.one.network.OneTalentRequestSyncC2SPayload;
import heritage.talents.one.network.OneTalentSyncS2CPayload;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Network;

class LoopbackNetworkingTest {
    /** A payload type that nothing registers. */
    private record UnknownPayload() implements class_8710 {
        /**
         * Because nothing registers this ID, both the send and the registration below are refused.
         */
        static final class_8710.class_9154<UnknownPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("heritage", "unknown"));

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    @BeforeAll
    static void boot() {
        Game.boot();
        Game.tick();
    }

    @Test
    void clientRequestReachesServerReceiverAndItsAnswerReachesTheClient() {
        // The received lists are shared and grow across tests, so only the entries added after
        // this size are examined.
        int before = Network.CLIENT_RECEIVED.size();
        ClientPlayNetworking.send(new OneTalentRequestSyncC2SPayload());
        // A single tick must carry both the request and the reply, because the assertions follow
        // at once.
        Game.tick();
        assertTrue(Network.SERVER_RECEIVED.get(Network.SERVER_RECEIVED.size() - 1) instanceof OneTalentRequestSyncC2SPayload);
        // Takes the last sync in the new slice; orElseThrow fails the test when none arrived.
        OneTalentSyncS2CPayload sync = (OneTalentSyncS2CPayload) Network.CLIENT_RECEIVED.subList(before, Network.CLIENT_RECEIVED.size())
                .stream().filter(p -> p instanceof OneTalentSyncS2CPayload).reduce((a, b) -> b).orElseThrow();
        assertEquals(OneTalentState.get(Game.server()).getDisplayedLevel(Game.player()), sync.totalLevel());
    }

    @Test
    void unregisteredPayloadTypeIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> ClientPlayNetworking.send(new UnknownPayload()));
        assertThrows(IllegalArgumentException.class,
                () -> ClientPlayNetworking.registerGlobalReceiver(UnknownPayload.ID, (payload, ctx) -> {}));
    }
}
