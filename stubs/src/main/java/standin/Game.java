// Part of the stand-in host (package standin): the game loop. It boots the mod once per JVM, runs
// an integrated server with an overworld and one joined player beside the client, and ticks them.
package standin;

import java.util.ArrayList;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

public final class Game {
    private static MinecraftServer server;
    private static class_3222 player;
    private static class_310 client;
    private static int permissionLevel;

    private Game() {}

    /** Loads the mod's entrypoints, starts the server and the client, and joins one player. */
    public static synchronized void boot() {
        if (server != null) return;
        ModList.initializeMods();
        server = new MinecraftServer();
        client = new class_310();
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(client.field_1687);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        player = new class_3222(server, server.overworld());
        server.method_3760().method_14571().add(player);
        player.method_5814(0.5, class_1937.GROUND_Y, 0.5);
        server.overworld().method_8649(player);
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
            world.tick();
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        Network.deliverToClient();
        ClientLoop.tick();
    }

    /** The player attacks an entity: AttackEntityCallback, then the attack itself. */
    public static void attack(class_1297 target) {
        class_3966 hit = new class_3966(target);
        if (AttackEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, target, hit) == class_1269.field_5811) {
            player.method_7324(target);
        }
    }

    /** The player right-clicks with the item in a hand: UseItemCallback, then the item's use. */
    public static class_1271<class_1799> useItem(class_1268 hand) {
        class_1271<class_1799> result = UseItemCallback.EVENT.invoker().interact(player, player.method_37908(), hand);
        if (result.method_5467() == class_1269.field_5811) {
            result = player.method_5998(hand).method_7909().method_7836(player.method_37908(), player, hand);
        }
        if (result.method_5467() != class_1269.field_5811 && result.method_5466() != player.method_5998(hand)) {
            player.setStack(hand, result.method_5466());
        }
        return result;
    }

    /** The player lets go of the use key while using an item (a drawn bow shoots). */
    public static void releaseUse() {
        player.method_6075();
    }

    /**
     * The player right-clicks a block face: UseBlockCallback, then the block's own use, then (when
     * the block took nothing) the held item's use on the block (useOnBlock).
     */
    public static class_1269 useBlock(class_2338 pos) {
        class_3965 hit = new class_3965(class_243.method_24953(pos), pos, false);
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, hit);
        if (result != class_1269.field_5811) return result;
        class_2680 state = player.method_37908().method_8320(pos);
        result = state.method_26204().method_55766(state, player.method_37908(), pos, player, hit);
        class_1799 stack = player.method_5998(class_1268.field_5808);
        if (result.isAccepted() || stack.method_7960()) return result;
        return stack.method_7909().method_7884(new class_1838(player, class_1268.field_5808, hit));
    }

    /** An entity status byte the server sends to the clients watching the entity (sendEntityStatus). */
    public static void entityStatus(class_1297 entity, byte status) {
        ENTITY_STATUSES.add(entity.method_5628() + ":" + status);
    }

    /** Entity statuses sent, as "entityId:status". */
    public static final java.util.List<String> ENTITY_STATUSES = new ArrayList<>();

    /**
     * Runs a command line as the player would type it in chat (leading slash optional): parsed and
     * run by the server's dispatcher with the player as source; feedback and errors reach the
     * player's chat (class_1657.received).
     */
    public static void runCommand(String line) {
        server.method_3734().executeLine(commandSource(), line);
    }

    /** The player's command source, at the permission level set for the player. */
    public static class_2168 commandSource() {
        return new class_2168(player, server, permissionLevel);
    }

    /**
     * The player's permission level for commands: 0 (default, single player without cheats) to 4;
     * 2 and above makes the player an operator for the mod's commands.
     */
    public static void setPermissionLevel(int level) {
        permissionLevel = level;
    }

    public static int permissionLevel() {
        return permissionLevel;
    }
}
