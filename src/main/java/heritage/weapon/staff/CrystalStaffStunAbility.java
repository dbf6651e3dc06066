/*
 * Runs the staff's delayed stun. A StaffStunCastPayload schedules tryStart on the server thread,
 * which needs the staff in hand, an expired cooldown and no pending cast, and then picks the
 * living entity along the player's look within 5 blocks. On success it stores a 300-tick cooldown,
 * reports it in a StaffStunCooldownS2CPayload and queues a Pending entry. tickServer runs at the
 * end of each server tick and counts entries down; after 12 ticks it rechecks player, world,
 * target and distance before applying NECROTIC_STUN and SKADI for 40 ticks.
 */
package heritage.weapon.staff;

import heritage.ModEffects;
import heritage.ModItems;
import heritage.network.StaffStunCastPayload;
import heritage.network.StaffStunCooldownS2CPayload;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1675;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3966;
import net.minecraft.server.MinecraftServer;

public final class CrystalStaffStunAbility {

    private static final int RANGE_BLOCKS = 5;
    private static final int DELAY_TICKS = 12;   // 0.6s
    private static final int EFFECT_TICKS = 40;  // 2s
    private static final int COOLDOWN_TICKS = 300; // 15s

    private static final Map<UUID, Pending> pendingByPlayer = new Object2ObjectOpenHashMap<>();
    /**
     * Holds the absolute server tick at which each player's cooldown ends; entries are overwritten
     * on each cast and never removed.
     */
    private static final Map<UUID, Long> cooldownEndTick = new Object2ObjectOpenHashMap<>();

    private CrystalStaffStunAbility() {
    }

    public static void init() {
        ServerPlayNetworking.registerGlobalReceiver(StaffStunCastPayload.ID, (payload, context) -> {
            final class_3222 player = context.player();
            // Networking může přijít z jiného threadu -> vše plánuj na server thread
            context.server().execute(() -> tryStart(player));
        });

        ServerTickEvents.END_SERVER_TICK.register(CrystalStaffStunAbility::tickServer);
    }

    public static int getRemainingTicks(class_3222 player, long nowTicks) {
        long end = cooldownEndTick.getOrDefault(player.method_5667(), 0L);
        // Example: an end of 1300 at tick 1100 gives 200; a player with no entry defaults to 0,
        // and any end already past clamps to 0.
        return (int) Math.max(0L, end - nowTicks);
    }

    private static void tryStart(class_3222 player) {
        if (!player.method_6047().method_31574(ModItems.CRYSTAL_STAFF)) return;

        final MinecraftServer server = player.method_5682();
        if (server == null) return;

        long now = server.method_3780();
        int remaining = getRemainingTicks(player, now);
        if (remaining > 0) {
            ServerPlayNetworking.send(player, new StaffStunCooldownS2CPayload(remaining));
            return;
        }

        // jedna pending na hráče
        if (pendingByPlayer.containsKey(player.method_5667())) return;

        class_1309 target = getLookTarget(player, RANGE_BLOCKS);
        // With no target the method returns before the cooldown is stored, so a cast that finds
        // nothing costs nothing.
        if (target == null) return;

        cooldownEndTick.put(player.method_5667(), now + COOLDOWN_TICKS);
        ServerPlayNetworking.send(player, new StaffStunCooldownS2CPayload(COOLDOWN_TICKS));

        // Only the target's UUID and the world are kept, so the entity is looked up again when the
        // delay ends.
        pendingByPlayer.put(player.method_5667(), new Pending(target.method_5667(), player.method_37908(), DELAY_TICKS));
    }

    private static void tickServer(MinecraftServer server) {
        if (pendingByPlayer.isEmpty()) return;

        Iterator<Map.Entry<UUID, Pending>> it = pendingByPlayer.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Pending> e = it.next();
            UUID playerUuid = e.getKey();
            Pending p = e.getValue();

            // With DELAY_TICKS at 12 the stored value falls to 11, 10 and so on, and the entry
            // fires on the twelfth tickServer call that sees it.
            int left = p.ticksLeft() - 1;
            if (left > 0) {
                e.setValue(new Pending(p.targetUuid(), p.world(), left));
                continue;
            }

            // The entry is removed before any check, so a cast that fails validation is dropped
            // while the 300-tick cooldown stays spent.
            it.remove();

            class_3222 player = server.method_3760().method_14602(playerUuid);
            if (player == null) continue;

            // world se může mezitím změnit
            if (player.method_37908() != p.world()) continue;
            if (!(player.method_37908() instanceof class_3218 sw)) continue;

            class_1297 targetEntity = sw.method_14190(p.targetUuid());
            if (!(targetEntity instanceof class_1309 target)) continue;
            if (!target.method_5805()) continue;

            // Compared with RANGE_BLOCKS squared (25), so a target that moved beyond 5 blocks
            // during the delay is skipped.
            if (player.method_5858(target) > (RANGE_BLOCKS * RANGE_BLOCKS)) continue;

            // aplikuj efekty (Stun + Skadi)
            target.method_37222(new class_1293(ModEffects.NECROTIC_STUN, EFFECT_TICKS, 0, false, true, true), player);
            target.method_37222(new class_1293(ModEffects.SKADI, EFFECT_TICKS, 0, false, true, true), player);
        }
    }

    private static class_1309 getLookTarget(class_1657 player, double range) {
        class_243 start = player.method_5836(1.0F);
        class_243 dir = player.method_5828(1.0F);
        class_243 end = start.method_1019(dir.method_1021(range));

        // The search box is the player's box stretched 5 blocks along the look vector and grown by
        // 1 on each axis, which covers candidates around the ray.
        class_238 box = player.method_5829()
                .method_18804(dir.method_1021(range))
                .method_1009(1.0D, 1.0D, 1.0D);

        // The filter accepts only living entities for which method_5805 holds and excludes the
        // caster; range squared (25) is passed as the final argument.
        class_3966 ehr = class_1675.method_18075(
                player,
                start,
                end,
                box,
                entity -> entity instanceof class_1309 && entity.method_5805() && entity != player,
                range * range
        );

        if (ehr == null) return null;
        return ehr.method_17782() instanceof class_1309 le ? le : null;
    }

    private record Pending(UUID targetUuid, class_1937 world, int ticksLeft) {
    }
}
