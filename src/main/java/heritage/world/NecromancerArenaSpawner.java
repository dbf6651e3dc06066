package heritage.world;

import heritage.ModEntities;
import heritage.entity.UpperNecromancerBossEntity;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1267;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.server.MinecraftServer;

/**
 * Puts the Upper Necromancer into its arena. The boss works with fixed arena coordinates (centre
 * 0.5 / 0.5, floor y 202, roof y 211.5 in the overworld), so it is spawned on the arena floor when
 * players come to the arena and no living boss is there.
 */
public final class NecromancerArenaSpawner {
    private static final double ARENA_CENTER_X = 0.5D;
    private static final double ARENA_CENTER_Z = 0.5D;
    private static final double ARENA_FLOOR_Y = 202.0D;
    private static final double ARENA_ROOF_Y = 211.5D;
    private static final double ARENA_RADIUS = 17.0D;

    private static final double PLAYER_RANGE = 32.0D;
    private static final int CHECK_INTERVAL_TICKS = 100;

    /**
     * Consecutive checks with a player near the arena. The boss spawns on the second one, so a
     * player has been there for at least one interval (the saved boss's entities are loaded by
     * then) and a killed boss does not come back while players stay.
     */
    private static int checksWithPlayersNear = 0;

    private NecromancerArenaSpawner() {}

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(NecromancerArenaSpawner::tick);
    }

    private static void tick(MinecraftServer server) {
        if (server.method_3780() % CHECK_INTERVAL_TICKS != 0) return;

        class_3218 world = server.method_30002();
        class_243 center = new class_243(ARENA_CENTER_X, ARENA_FLOOR_Y, ARENA_CENTER_Z);

        boolean playersNear = false;
        for (class_3222 player : server.method_3760().method_14571()) {
            if (player.method_37908() != world || player.method_7325()) continue;
            if (player.method_5707(center) <= PLAYER_RANGE * PLAYER_RANGE) {
                playersNear = true;
                break;
            }
        }
        checksWithPlayersNear = playersNear ? checksWithPlayersNear + 1 : 0;
        if (checksWithPlayersNear != 2) return;

        // The boss's own spawn rule refuses peaceful.
        if (world.method_8407() == class_1267.field_5801) return;

        class_2338 pos = class_2338.method_49637(ARENA_CENTER_X, ARENA_FLOOR_Y, ARENA_CENTER_Z);
        if (!world.method_22340(pos)) return;

        class_238 arena = new class_238(
                ARENA_CENTER_X - ARENA_RADIUS, ARENA_FLOOR_Y - 4.0D, ARENA_CENTER_Z - ARENA_RADIUS,
                ARENA_CENTER_X + ARENA_RADIUS, ARENA_ROOF_Y + 4.0D, ARENA_CENTER_Z + ARENA_RADIUS
        );
        if (!world.method_8390(UpperNecromancerBossEntity.class, arena, class_1297::method_5805).isEmpty()) return;

        UpperNecromancerBossEntity boss = ModEntities.UPPER_NECROMANCER_BOSS.method_5883(world);
        if (boss == null) return;
        boss.method_5808(ARENA_CENTER_X, ARENA_FLOOR_Y, ARENA_CENTER_Z, 0.0F, 0.0F);
        boss.method_5943(world, world.method_8404(pos), class_3730.field_16471, null);
        world.method_8649(boss);
    }
}
