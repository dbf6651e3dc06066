// Part of the stand-in host (package standin): the loopback connection between the client and the
// integrated server. Every payload is encoded with its registered codec on sending and decoded on
// arrival; a type that was never registered is refused, as Fabric does.
package standin;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class Network {
    private record Packet(class_3222 player, class_2960 id, class_9129 buf) {}

    private static final Deque<Packet> TO_SERVER = new ArrayDeque<>();
    private static final Deque<Packet> TO_CLIENT = new ArrayDeque<>();
    /** Payloads the client received, decoded, in order of arrival. */
    public static final List<class_8710> CLIENT_RECEIVED = new ArrayList<>();
    /** Payloads the server received, decoded, in order of arrival. */
    public static final List<class_8710> SERVER_RECEIVED = new ArrayList<>();

    private Network() {}

    public static void sendToServer(class_8710 payload) {
        TO_SERVER.add(encode(PayloadTypeRegistry.playC2S(), Game.player(), payload));
    }

    public static void sendToClient(class_3222 player, class_8710 payload) {
        Packet packet = encode(PayloadTypeRegistry.playS2C(), player, payload);
        // The one client is the joined player's: what is sent to another server player goes to no
        // client here.
        if (player == Game.player()) TO_CLIENT.add(packet);
    }

    /** The server's side of a tick: every packet the client sent arrives at its receiver. */
    public static void deliverToServer() {
        while (!TO_SERVER.isEmpty()) {
            Packet packet = TO_SERVER.poll();
            class_8710 payload = decode(PayloadTypeRegistry.playC2S(), packet);
            SERVER_RECEIVED.add(payload);
            ServerPlayNetworking.receive(payload, packet.player());
        }
    }

    /** The client's side of a tick: every packet the server sent arrives at its receiver. */
    public static void deliverToClient() {
        while (!TO_CLIENT.isEmpty()) {
            class_8710 payload = decode(PayloadTypeRegistry.playS2C(), TO_CLIENT.poll());
            CLIENT_RECEIVED.add(payload);
            ClientPlayNetworking.receive(payload);
        }
    }

    private static Packet encode(PayloadTypeRegistry<class_9129> registry, class_3222 player, class_8710 payload) {
        class_2960 id = payload.method_56479().id();
        class_9139<? super class_9129, class_8710> codec = registry.codec(id);
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        return new Packet(player, id, buf);
    }

    private static class_8710 decode(PayloadTypeRegistry<class_9129> registry, Packet packet) {
        class_9139<? super class_9129, class_8710> codec = registry.codec(packet.id());
        class_8710 payload = codec.decode(packet.buf());
        if (packet.buf().isReadable()) {
            throw new IllegalStateException("Payload " + packet.id() + " left " + packet.buf().readableBytes() + " bytes unread");
        }
        return payload;
    }
}
