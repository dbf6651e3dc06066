/*
 * Tracks two separate damage-over-time effects, burn and cleansing, each in its own map keyed by
 * target UUID. A target can hold one of each, and applying the same kind again replaces the
 * earlier entry and restarts its timing. tick(MinecraftServer) advances both maps, burn first.
 * Each tick it finds the entry's world by key and the target by entity id, deals damage every 20th
 * tick, spawns particles every tick and removes finished or invalid entries.
 */
package heritage.weapon.PhoenixBow;

import heritage.rpg.DebuffAttributeUtil;
import heritage.util.FriendlyFireUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * 월드별 화상/정화의 불꽃 DoT 관리.
 * - 서버틱마다 감소, 1초 간격 데미지, 매 틱 파티클
 */
public final class PhoenixDots {
    private PhoenixDots() {}

    private static final class Dot {
        final class_5321<class_1937> worldKey;
        final int entityId;
        final UUID ownerUuid;
        int remainingTicks;
        float damagePerSecond;
        /**
         * Counts up from 0; reaching 20 triggers a hit and resets it, so the first hit lands 20
         * ticks after applying.
         */
        int tickCounter; // 0..19, 20이면 데미지
        boolean cleansing; // true면 정화

        Dot(class_5321<class_1937> worldKey, int entityId, UUID ownerUuid) {
            this.worldKey = worldKey;
            this.entityId = entityId;
            this.ownerUuid = ownerUuid;
        }
    }

    /**
     * Concurrent maps, so removing entries through the iterator in tickMap is allowed.
     */
    private static final Map<UUID, Dot> BURN = new ConcurrentHashMap<>();
    private static final Map<UUID, Dot> CLEANSING = new ConcurrentHashMap<>();

    public static boolean hasBurn(class_1309 e) { return BURN.containsKey(e.method_5667()); }
    public static void clearBurn(class_1309 e) { BURN.remove(e.method_5667()); }
    public static boolean hasCleansing(class_1309 e) { return CLEANSING.containsKey(e.method_5667()); }
    public static void clearCleansing(class_1309 e) { CLEANSING.remove(e.method_5667()); }

    public static void applyBurn(class_3218 world, class_1309 e, float fullBowDamage, int durationTicks, float percentPerSecond) {
        applyBurn(world, e, null, fullBowDamage, durationTicks, percentPerSecond);
    }

    public static void applyBurn(class_3218 world, class_1309 e, class_1309 owner, float fullBowDamage, int durationTicks, float percentPerSecond) {
        UUID ownerUuid = owner != null ? owner.method_5667() : null;
        Dot d = new Dot(world.method_27983(), e.method_5628(), ownerUuid);
        // With an owner, DebuffAttributeUtil decides the duration; without one, it is at least 1
        // tick.
        d.remainingTicks = owner != null
            ? DebuffAttributeUtil.scaleDurationTicks(owner, e, durationTicks)
            : Math.max(1, durationTicks);
        d.damagePerSecond = Math.max(0f, fullBowDamage * percentPerSecond);
        d.tickCounter = 0;
        d.cleansing = false;
        BURN.put(e.method_5667(), d);
    }

    public static void applyCleansing(class_3218 world, class_1309 e, float fullBowDamage, int durationTicks, float percentPerSecond) {
        applyCleansing(world, e, null, fullBowDamage, durationTicks, percentPerSecond);
    }

    public static void applyCleansing(class_3218 world, class_1309 e, class_1309 owner, float fullBowDamage, int durationTicks, float percentPerSecond) {
        UUID ownerUuid = owner != null ? owner.method_5667() : null;
        Dot d = new Dot(world.method_27983(), e.method_5628(), ownerUuid);
        d.remainingTicks = owner != null
            ? DebuffAttributeUtil.scaleDurationTicks(owner, e, durationTicks)
            : Math.max(1, durationTicks);
        d.damagePerSecond = Math.max(0f, fullBowDamage * percentPerSecond);
        d.tickCounter = 0;
        d.cleansing = true;
        CLEANSING.put(e.method_5667(), d);
    }

    public static void tick(MinecraftServer server) {
        tickMap(server, BURN, false);
        tickMap(server, CLEANSING, true);
    }

    private static void tickMap(MinecraftServer server, Map<UUID, Dot> map, boolean cleansing) {
        Iterator<Map.Entry<UUID,Dot>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID,Dot> en = it.next();
            Dot d = en.getValue();
            class_3218 world = server.method_3847(d.worldKey);
            if (world == null) { it.remove(); continue; }
            class_1297 ent = world.method_8469(d.entityId);
            // Entries whose world is unloaded or whose target is missing or dead are dropped
            // without a hit.
            if (!(ent instanceof class_1309 e) || !e.method_5805()) { it.remove(); continue; }

            // 1초 간격 데미지
            d.tickCounter++;
            if (d.tickCounter >= 20) {
                d.tickCounter = 0;
                if (d.damagePerSecond > 0f) {
                    class_1282 magic = world.method_48963().method_48831();
                    float finalDamage = d.damagePerSecond;
                    if (d.ownerUuid != null) {
                        // The owner is looked up only among online players, so non-player owners
                        // and offline players get neither the protection check nor damage scaling.
                        class_3222 ownerPlayer = server.method_3760().method_14602(d.ownerUuid);
                        if (ownerPlayer != null) {
                            if (FriendlyFireUtil.isProtected(ownerPlayer, e)) {
                                // Protection is checked only on hit ticks, so a protected target
                                // keeps its effect and particles until the next 20-tick boundary.
                                it.remove();
                                continue;
                            }
                            finalDamage = DebuffAttributeUtil.scaleDamage(ownerPlayer, finalDamage);
                        }
                    }
                    e.method_5643(magic, finalDamage);
                }
            }

            // 잔불 파티클
            if (cleansing) {
                world.method_14199(class_2398.field_22246, e.method_23317(), e.method_23323(0.5), e.method_23321(), 2, 0.22, 0.28, 0.22, 0.0);
                world.method_14199(class_2398.field_11207, e.method_23317(), e.method_23323(0.6), e.method_23321(), 1, 0.15, 0.25, 0.15, 0.0);
            } else {
                world.method_14199(class_2398.field_11240, e.method_23317(), e.method_23323(0.5), e.method_23321(), 2, 0.20, 0.26, 0.20, 0.0);
                world.method_14199(class_2398.field_11251, e.method_23317(), e.method_23323(0.55), e.method_23321(), 1, 0.18, 0.18, 0.18, 0.0);
            }

            // Decremented after the hit, so a 60-tick entry hits on ticks 20, 40 and 60 and is
            // removed on the 60th: three hits, or 3.0 damage from a 12.5 basis at 8%.
            d.remainingTicks--;
            if (d.remainingTicks <= 0) {
                it.remove();
            }
        }
    }
}
