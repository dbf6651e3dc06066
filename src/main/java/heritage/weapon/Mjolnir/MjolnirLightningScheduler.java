/*
 * Defers a chain-lightning trigger by one server tick. scheduleNextTick queues the player's UUID,
 * the target's entity id, the damage and the due tick, and tick must be called every server tick
 * to run and drop due entries. Storing ids rather than entity references means both player and
 * target are looked up again when the entry runs.
 */
package heritage.weapon.Mjolnir;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class MjolnirLightningScheduler {
    private record Pending(UUID playerId, int targetEntityId, float baseDamage, long runAtTick) {}

    /**
     * A static list shared by both methods; entries leave it only inside tick, so nothing fires if
     * tick is never called.
     */
    private static final List<Pending> PENDING = new ArrayList<>();

    private MjolnirLightningScheduler() {
    }

    /** Запланировать разряд на "следующий game tick" после текущего. */
    public static void scheduleNextTick(class_3222 player, class_1309 target, float baseDamage) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        long now = server.method_3780(); // текущий тик
        PENDING.add(new Pending(player.method_5667(), target.method_5628(), baseDamage, now + 1L));
    }

    public static void tick(MinecraftServer server) {
        long now = server.method_3780();
        Iterator<Pending> it = PENDING.iterator();
        while (it.hasNext()) {
            Pending p = it.next();
            // Entries not yet due stay queued; one scheduled at server tick 100 runs on the first
            // call where the tick is 101 or later.
            if (now < p.runAtTick()) {
                continue;
            }

            // Removed before the lookups, so an entry whose player has left or whose target has
            // died is dropped, not retried.
            it.remove();

            class_3222 player = server.method_3760().method_14602(p.playerId());
            if (player == null) {
                continue;
            }

            // The target id is resolved in the player's current world, so a target in another
            // world is not found.
            class_1297 e = player.method_37908().method_8469(p.targetEntityId());
            if (e instanceof class_1309 target && target.method_5805()) {
                ChainLightning.trigger(player, target, p.baseDamage());
            }
        }
    }
}
