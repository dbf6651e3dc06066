/*
 * Tracks the Immortal Legion blessing that a Valkyrie player places on living entities. While the
 * blessing is active, the entity shows a status effect and tick and capImmortalDamage keep its
 * health at 1 or more. tryBless records a buff with its end tick and starts a 200-tick re-apply
 * block for that target. tick clears old blocks, expires buffs, refreshes the effect and lifts
 * health. tryCounterFromBlessedAlly lets a hit on a blessed entity trigger the caster's counter.
 * Map entries are removed with key-and-value checks, so a replacement written in between is not
 * lost.
 */
package heritage.rpg.abilities.valkyrie;

import heritage.ModEffects;
import heritage.rpg.RpgData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public final class ValkyrieLegionBuffs {
    // Prevent re-applying Legion faster than this cooldown.
    private static final int REAPPLY_COOLDOWN_TICKS = 20 * 10;

    /**
     * valkyrieUuid identifies the caster so the counter can find them later. lastProtectionFxTick
     * starts at a sentinel meaning no protection effect has been shown yet.
     */
    private static final class BuffData {
        final UUID valkyrieUuid;
        final long untilTick;
        long lastProtectionFxTick = Long.MIN_VALUE;

        BuffData(UUID valkyrieUuid, long untilTick) {
            this.valkyrieUuid = valkyrieUuid;
            this.untilTick = untilTick;
        }
    }

    /**
     * Active buffs by target UUID; at most one per target.
     */
    private static final Map<UUID, BuffData> BUFFS = new ConcurrentHashMap<>();
    /**
     * Earliest tick at which each target may be blessed again.
     */
    private static final Map<UUID, Long> REAPPLY_BLOCK_UNTIL = new ConcurrentHashMap<>();

    private ValkyrieLegionBuffs() {
    }

    public static void tick(MinecraftServer server) {
        // The first world's time is used as the clock for clearing re-apply blocks.
        long serverTick = getServerTime(server);

        // Clean expired re-apply blocks
        for (Map.Entry<UUID, Long> entry : REAPPLY_BLOCK_UNTIL.entrySet()) {
            if (entry.getValue() <= serverTick) {
                // This two-argument remove leaves an entry alone if tryBless stored a newer
                // deadline since it was read.
                REAPPLY_BLOCK_UNTIL.remove(entry.getKey(), entry.getValue());
            }
        }

        for (Map.Entry<UUID, BuffData> entry : BUFFS.entrySet()) {
            class_1309 entity = findLivingEntity(server, entry.getKey());
            BuffData data = entry.getValue();

            // A missing or dead entity is dropped without expire, so no effect is removed and no
            // particles are shown.
            if (entity == null || !entity.method_5805()) {
                BUFFS.remove(entry.getKey(), data);
                continue;
            }

            // Uses the entity's own world time. The end tick counts as expired, and only the
            // caller whose conditional remove succeeds runs expire.
            if (entity.method_37908().method_8510() >= data.untilTick) {
                if (BUFFS.remove(entry.getKey(), data)) {
                    expire(entity);
                }
                continue;
            }

            syncStatusEffect(entity, data);

            // Keep blessed entities at 1 HP or more.
            if (entity.method_6032() < 1.0F) {
                entity.method_6033(1.0F);
            }
        }
    }

    public static boolean isApplyingDelayedDamage() {
        // Delayed damage is not used.
        return false;
    }

    /**
     * Applies Legion buff. Returns false when target is blocked by re-apply cooldown.
     */
    public static boolean tryBless(class_1309 entity, class_3222 valkyrie, long untilTick) {
        if (entity == null || valkyrie == null) {
            return false;
        }

        UUID entityUuid = entity.method_5667();
        // Blocks are checked against this entity's world time. Example: a bless at tick 1000
        // blocks until 1200, and a try at tick 1200 passes because the check needs the block to be
        // strictly later than now.
        long now = entity.method_37908().method_8510();

        // Prevent spam/stack exploits.
        Long blockedUntil = REAPPLY_BLOCK_UNTIL.get(entityUuid);
        if (blockedUntil != null && blockedUntil > now) {
            return false;
        }

        // Start cooldown immediately at cast time.
        REAPPLY_BLOCK_UNTIL.put(entityUuid, now + REAPPLY_COOLDOWN_TICKS);

        // Only one active Legion window per target.
        BuffData old = BUFFS.remove(entityUuid);
        if (old != null) {
            // The old buff's effect is removed first; syncStatusEffect below adds the effect for
            // the new window.
            expire(entity);
        }

        // Fresh application raises health to at least 1 HP.
        if (entity.method_6032() < 1.0F) {
            entity.method_6033(1.0F);
        }

        // untilTick comes from the caller. If it is not after now, the buff is stored but no
        // effect is added, and the next tick or read expires it.
        BuffData data = new BuffData(valkyrie.method_5667(), untilTick);
        BUFFS.put(entityUuid, data);
        syncStatusEffect(entity, data);
        return true;
    }

    public static void bless(class_1309 entity, class_3222 valkyrie, long untilTick) {
        tryBless(entity, valkyrie, untilTick);
    }

    // Absorption and defer parameters are ignored.
    public static void bless(class_1309 entity, class_3222 valkyrie, long untilTick, float absorptionAmount, float deferPct) {
        tryBless(entity, valkyrie, untilTick);
    }

    public static float getActiveDeferPct(class_1309 target) {
        return 0.0F;
    }

    public static void addDelayedFinalDamage(class_1309 target, float finalDamage) {
        // Delayed damage is not used.
    }

    /**
     * Example: at 10 health, 15 incoming damage is cut to 9 so the target keeps 1. At 0.5 health
     * everything is cut to 0. Damage that already fits is returned unchanged and shows no effect.
     */
    public static float capImmortalDamage(class_1309 target, class_1282 source, float amount) {
        if (target == null || amount <= 0.0F) {
            return amount;
        }

        BuffData data = getActiveData(target);
        if (data == null) {
            return amount;
        }

        float maxNonLethalDamage = Math.max(0.0F, target.method_6032() - 1.0F);
        if (amount <= maxNonLethalDamage) {
            return amount;
        }

        if (target.method_37908() instanceof class_3218 world) {
            spawnProtectionFx(world, target, data);
        }
        return maxNonLethalDamage;
    }

    public static boolean tryCounterFromBlessedAlly(class_1309 ally, class_1282 source, float damageTaken) {
        BuffData data = getActiveData(ally);
        // The caster is looked up only among online players; no buff, no server or an offline
        // caster gives false. The counter rank comes from the caster's own A2_COUNTER rank.
        class_3222 valkyrie = data == null || ally.method_5682() == null ? null : ally.method_5682().method_3760().method_14602(data.valkyrieUuid);
        return valkyrie != null && ValkyriePassiveCounter.tryTriggerGrantedCounter(ally, valkyrie, RpgData.get(valkyrie).getRank(RpgData.A2_COUNTER));
    }

    public static float getMagicResistanceBonus(class_1309 entity) {
        return 0.0F;
    }

    public static float getArmorToughnessBonus(class_1309 entity) {
        return 0.0F;
    }

    /**
     * Adds the effect again only when the current one is missing or more than 2 ticks short of the
     * window. Example: 100 ticks left and 99 on the effect means nothing is resent.
     */
    private static void syncStatusEffect(class_1309 entity, BuffData data) {
        long remaining = data.untilTick - entity.method_37908().method_8510();
        if (remaining <= 0L) {
            return;
        }

        // Clamped so a very distant end tick still fits the int duration.
        int duration = (int) Math.min(Integer.MAX_VALUE, remaining);
        class_1293 current = entity.method_6112(ModEffects.VALKYRIE_IMMORTAL_LEGION);
        if (current == null || current.method_5584() < duration - 2) {
            entity.method_6092(new class_1293(ModEffects.VALKYRIE_IMMORTAL_LEGION, duration, 0, false, false, true));
        }
    }

    /**
     * Applies the same expiry rule as tick, so a buff read after its end tick is removed and
     * expired on the spot.
     */
    private static BuffData getActiveData(class_1309 entity) {
        BuffData data = BUFFS.get(entity.method_5667());
        if (data == null) {
            return null;
        }
        if (entity.method_37908().method_8510() >= data.untilTick) {
            if (BUFFS.remove(entity.method_5667(), data)) {
                expire(entity);
            }
            return null;
        }
        return data;
    }

    private static void expire(class_1309 entity) {
        entity.method_6016(ModEffects.VALKYRIE_IMMORTAL_LEGION);
        // Particles show only for a living entity in a server world; the effect is removed in any
        // case.
        if (entity.method_37908() instanceof class_3218 world && entity.method_5805()) {
            world.method_14199(class_2398.field_11207, entity.method_23317(), entity.method_23323(0.9), entity.method_23321(), 5, 0.18, 0.22, 0.18, 0.015);
        }
    }

    private static void spawnProtectionFx(class_3218 world, class_1309 entity, BuffData data) {
        long now = world.method_8510();
        // Limits protection effects to once per 5 ticks per buff. The sentinel is checked first
        // because subtracting Long.MIN_VALUE would overflow.
        if (data.lastProtectionFxTick != Long.MIN_VALUE && now - data.lastProtectionFxTick < 5L) {
            return;
        }
        data.lastProtectionFxTick = now;

        world.method_14199(class_2398.field_11220, entity.method_23317(), entity.method_23323(0.75), entity.method_23321(), 12, 0.30, 0.42, 0.30, 0.05);
        world.method_14199(class_2398.field_11208, entity.method_23317(), entity.method_23323(0.9), entity.method_23321(), 8, 0.24, 0.30, 0.24, 0.03);
        world.method_8396(null, entity.method_24515(), class_3417.field_14931, class_3419.field_15248, 0.35f, 1.65f);
    }

    /**
     * Returns the time of the first world the server lists, or 0 when there are none.
     */
    private static long getServerTime(MinecraftServer server) {
        for (class_3218 world : server.method_3738()) {
            return world.method_8510();
        }
        return 0L;
    }

    /**
     * Online players are checked first, then every world is searched by UUID for a living entity.
     */
    private static class_1309 findLivingEntity(MinecraftServer server, UUID uuid) {
        class_3222 player = server.method_3760().method_14602(uuid);
        if (player != null) {
            return player;
        }

        for (class_3218 world : server.method_3738()) {
            class_1297 entity = world.method_14190(uuid);
            if (entity instanceof class_1309 living) {
                return living;
            }
        }

        return null;
    }
}
