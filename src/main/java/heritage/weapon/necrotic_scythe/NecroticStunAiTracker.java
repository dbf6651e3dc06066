package heritage.weapon.necrotic_scythe;

import heritage.ModEffects;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * Tracks mobs stunned by Necrotic Scythe.
 * Re-enables their AI once the stun effect has worn off.
 */
public final class NecroticStunAiTracker {
    private NecroticStunAiTracker() {}

    /**
     * A plain HashSet, so markDisabled and tick must not run at the same time. Marking the same
     * mob twice tracks it once.
     */
    private static final Set<UUID> DISABLED_MOBS = new HashSet<>();

    /** Registers a mob whose AI should be restored when NECROTIC_STUN ends. */
    public static void markDisabled(class_1308 mob) {
        DISABLED_MOBS.add(mob.method_5667());
    }

    /** Restores AI for tracked mobs that are no longer stunned or are dying, and forgets them. */
    public static void tick(MinecraftServer server) {
        // Skips the scan of every world when nothing is tracked.
        if (DISABLED_MOBS.isEmpty()) {
            return;
        }

        Iterator<UUID> iterator = DISABLED_MOBS.iterator();
        while (iterator.hasNext()) {
            UUID mobId = iterator.next();
            class_1308 mob = findMob(server, mobId);
            // A mob that no loaded world can find (its chunk unloaded) stays tracked until it is
            // loaded again; a dying one gets its AI back and is forgotten.
            if (mob == null) {
                continue;
            }

            boolean stillStunned = mob.method_6059(ModEffects.NECROTIC_STUN_ENTRY);
            if (!stillStunned || !mob.method_5805()) {
                mob.method_5977(false);
                iterator.remove();
            }
        }
    }

    private static class_1308 findMob(MinecraftServer server, UUID mobId) {
        // Every world is searched because only the UUID is stored, not the world the mob was
        // marked in.
        for (class_3218 world : server.method_3738()) {
            class_1297 entity = world.method_14190(mobId);
            if (entity instanceof class_1308 mob) {
                return mob;
            }
        }
        return null;
    }
}
