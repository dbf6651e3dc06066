/*
 * Queues delayed echo hits and resolves them on server ticks. schedule stores the player, target,
 * damage and due tick in one static list. tick runs each due task once: it looks up the target by
 * UUID across all worlds, deals the damage as a player attack, then shows particles and plays a
 * sound.
 */
package heritage.rpg.abilities.valkyrie;

import heritage.util.FriendlyFireUtil;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public final class ConeSlashEchoScheduler {
    private ConeSlashEchoScheduler() {}

    /**
     * Holds UUIDs rather than entities, so the player and target are looked up again when the task
     * runs.
     */
    private record Task(UUID playerId, UUID targetId, float damage, long executeAtTick) {}

    /**
     * The copy-on-write list lets tick remove entries while iterating its snapshot, and lets
     * schedule add entries during a run.
     */
    private static final CopyOnWriteArrayList<Task> TASKS = new CopyOnWriteArrayList<>();

    public static void schedule(MinecraftServer server, UUID playerId, UUID targetId, float damage, int delayTicks) {
        // The delay is at least one tick, so a delay of 0 scheduled at tick 500 runs at tick 501.
        long at = server.method_3780() + Math.max(1, delayTicks);
        TASKS.add(new Task(playerId, targetId, damage, at));
    }

    public static void tick(MinecraftServer server) {
        if (TASKS.isEmpty()) return;
        long now = server.method_3780();

        for (Task t : TASKS) {
            if (t.executeAtTick() > now) continue;
            // The task is removed before any check. A missing player, a dead or missing target, or
            // a refused hit drops it rather than retrying it.
            TASKS.remove(t);

            class_3222 player = server.method_3760().method_14602(t.playerId());
            if (player == null) continue;

            class_1309 target = null;
            // The first world holding a living entity with that UUID wins.
            for (class_3218 world : server.method_3738()) {
                class_1297 e = world.method_14190(t.targetId());
                if (e instanceof class_1309 living) { target = living; break; }
            }
            if (target == null || !target.method_5805()) continue;
            if (FriendlyFireUtil.isProtected(player, target)) continue;

            boolean ok = target.method_5643(player.method_48923().method_48802(player), t.damage());
            if (!ok) continue;

            class_3218 w = player.method_51469();
            w.method_14199(class_2398.field_11209, target.method_23317(), target.method_23323(0.6D), target.method_23321(), 10, 0.25D, 0.25D, 0.25D, 0.0D);
            w.method_8396(null, target.method_24515(), class_3417.field_14840, class_3419.field_15248, 0.6F, 1.35F);
        }
    }
}
