// Stand-in for Fabric API's ClientPlayNetworking, for running this mod outside the game; not Fabric's code.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import standin.Network;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        PayloadTypeRegistry.playS2C().codec(type.id());
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static void send(class_8710 payload) {
        Network.sendToServer(payload);
    }

    /** Hands a decoded payload to its receiver, as the client's network thread does. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(T payload) {
        // The handler runs at once on the caller's thread, whereas Fabric runs play receivers on
        // the client's main thread.
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479().id());
        if (handler != null) {
            handler.receive(payload, new Context() {});
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Fabric's context also offers a response sender; this one has only the client and its player.
     */
    public interface Context {
        default class_310 client() {
            return class_310.method_1551();
        }

        default class_746 player() {
            return client().field_1724;
        }
    }
}
