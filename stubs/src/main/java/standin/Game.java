// Part of the stand-in host (package standin): the game loop. It boots the mod once per JVM, runs
// an integrated server with an overworld and one joined player beside the client, and ticks them.
package standin;

import java.util.ArrayList;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

public final class Game {
    private static MinecraftServer server;
    private static class_3222 player;
    private static class_310 client;

    private Game() {}

    /** Loads the mod's entrypoints, starts the server and the client, and joins one player. */
    public static synchronized void boot() {
        if (server != null) return;
        ModList.initializeMods();
        server = new MinecraftServer();
        client = new class_310();
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(client.field_1687);
        player = new class_3222(server, server.overworld());
        server.method_3760().method_14571().add(player);
        server.overworld().entities.add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(
                player.field_13987, payload -> Network.sendToClient(player, payload), server);
    }

    public static MinecraftServer server() {
        return server;
    }

    public static class_3222 player() {
        return player;
    }

    public static class_310 client() {
        return client;
    }

    /** One game tick: the server (packets, worlds, entities, tick events), then the client. */
    public static void tick() {
        server.countTick();
        Network.deliverToServer();
        for (class_3218 world : server.method_3738()) {
            for (class_1297 entity : new ArrayList<>(world.entities)) {
                if (!entity.method_31481()) entity.method_5773();
            }
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        Network.deliverToClient();
    }

    /** Runs a command line as the player would type it. */
    public static void runCommand(String line) {
        player.method_7353(class_2561.method_43470("Unknown or incomplete command: " + line), false);
    }
}
