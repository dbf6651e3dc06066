package heritage.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import heritage.rpg.net.RpgSyncPayload;
import heritage.rpg.net.UseBlessingPayload;
import heritage.talents.one.network.OneTalentUpgradeC2SPayload;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class LoopbackNetworkingTest {
    private static final List<Object[]> SERVER_GOT = new ArrayList<>();
    private static final List<RpgSyncPayload> CLIENT_GOT = new ArrayList<>();

    @BeforeAll
    static void boot() {
        Game.boot();
        PayloadTypeRegistry.playC2S().register(OneTalentUpgradeC2SPayload.ID, OneTalentUpgradeC2SPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(RpgSyncPayload.ID, RpgSyncPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(OneTalentUpgradeC2SPayload.ID,
                (payload, ctx) -> SERVER_GOT.add(new Object[] {payload, ctx.player(), ctx.server()}));
        ClientPlayNetworking.registerGlobalReceiver(RpgSyncPayload.ID, (payload, ctx) -> CLIENT_GOT.add(payload));
    }

    @Test
    void clientPayloadReachesServerReceiverWithSendingPlayer() {
        ClientPlayNetworking.send(new OneTalentUpgradeC2SPayload(17));
        assertTrue(SERVER_GOT.isEmpty(), "nothing arrives before the server ticks");
        Game.tick();
        assertEquals(1, SERVER_GOT.size());
        OneTalentUpgradeC2SPayload got = (OneTalentUpgradeC2SPayload) SERVER_GOT.get(0)[0];
        assertEquals(17, got.nodeId());
        assertSame(Game.player(), SERVER_GOT.get(0)[1]);
        assertSame(Game.server(), SERVER_GOT.get(0)[2]);
    }

    @Test
    void serverPayloadReachesClientReceiverDecoded() {
        class_3222 player = Game.player();
        RpgSyncPayload sent = new RpgSyncPayload("healer", Map.of("heritage:healer_life_aura", 3),
                Map.of("heritage:healer_restoration_ray", 40), true, false);
        ServerPlayNetworking.send(player, sent);
        Game.tick();
        RpgSyncPayload got = CLIENT_GOT.get(CLIENT_GOT.size() - 1);
        assertEquals(sent, got);
    }

    @Test
    void unregisteredPayloadTypeIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> ClientPlayNetworking.send(new UseBlessingPayload()));
        assertThrows(IllegalArgumentException.class,
                () -> ServerPlayNetworking.registerGlobalReceiver(UseBlessingPayload.ID, (payload, ctx) -> {}));
    }
}
