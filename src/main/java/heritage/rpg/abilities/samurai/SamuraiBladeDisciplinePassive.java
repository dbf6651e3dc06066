/*
 * Tracks every online player's horizontal speed once per server tick and turns it into the samurai
 * Blade Discipline passive. The passive has two parts: a movement-speed attribute bonus and a
 * damage bonus that grows with how close the player is to an estimated top speed. The end-of-tick
 * handler registered by init does three things. It records each player's position, derives blocks
 * per second from the previous tick's position, and refreshes the speed modifier. Then it drops
 * entries for players who are no longer online. The public damage queries read that shared map, so
 * their answers reflect the last completed tick.
 */
package heritage.rpg.abilities.samurai;

import heritage.rpg.RpgAbilityBlock;
import heritage.rpg.RpgData;
import heritage.rpg.RpgStarGate;
import heritage.rpg.data.PlayerRpgData;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

public final class SamuraiBladeDisciplinePassive {
    /**
     * Horizontal position seen on one tick, plus the speed derived on that tick from the previous
     * snapshot; a new instance replaces the old one every tick.
     */
    private static final class MovementSnapshot {
        private final double x;
        private final double z;
        private final double blocksPerSecond;

        private MovementSnapshot(double x, double z, double blocksPerSecond) {
            this.x = x;
            this.z = z;
            this.blocksPerSecond = blocksPerSecond;
        }
    }

    /**
     * Removing by this id before re-adding keeps at most one copy of the speed bonus on the
     * attribute.
     */
    private static final class_2960 SPEED_MODIFIER_ID =
            class_2960.method_60655("heritage", "samurai_blade_discipline_speed");

    // Бонус масштабируется долей текущей скорости от оценочной максимальной скорости.
    private static final float[] MOVEMENT_DAMAGE_PCT = {
            0.00f, // 0: пассив не изучен
            0.20f, // 1
            0.25f, // 2
            0.30f, // 3
            0.35f, // 4
            0.40f  // 5
    };

    /**
     * Speed bonus by rank; index 0 is never read by applySpeedModifier, which returns early for
     * rank 0.
     */
    private static final float[] SPEED_BONUS_PCT = {
            0.00f, // 0: пассив не изучен
            0.10f, // 1
            0.12f, // 2
            0.14f, // 3
            0.17f, // 4
            0.20f  // 5
    };

    // Vanilla: movement_speed 0.1 = 4.317 blocks/s.
    // 4.317 / 0.1 = 43.17 blocks/s на 1.0 базовой скорости.
    private static final double VANILLA_WALK_BLOCKS_PER_SECOND_PER_SPEED_POINT = 43.178D;
    /**
     * Used only when the speed attribute cannot be read; see getEstimatedMaxBlocksPerSecond.
     */
    private static final double SPRINT_MULTIPLIER = 1.30D;
    private static final double SNEAK_MULTIPLIER = 0.30D;

    // Ниже этого scale урон "Дисциплины" не начисляется.
    private static final double MIN_SPEED_FACTOR_FOR_DAMAGE = 0.30D;
    /**
     * Absolute floor checked before the relative speed factor: at 0.8 blocks/s there is no bonus
     * even if the estimated maximum is tiny.
     */
    private static final double MIN_BLOCKS_PER_SECOND_FOR_DAMAGE = 0.85D;

    // Игрок считается движущимся на максимальной скорости при 85%+ от текущей максимальной скорости.
    private static final double MAX_SPEED_THRESHOLD = 0.85D;

    /**
     * Written by the tick handler and read by the damage queries; keyed by player UUID and pruned
     * every tick.
     */
    private static final ConcurrentMap<UUID, MovementSnapshot> MOVEMENT = new ConcurrentHashMap<>();

    private SamuraiBladeDisciplinePassive() {
    }

    private static boolean isSamurai(class_3222 player) {
        if (player == null) {
            return false;
        }
        return "samurai".equals(RpgData.get(player).getClassId());
    }

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(SamuraiBladeDisciplinePassive::tick);
    }

    /**
     * The online set is filled while updating, and pruning runs only after the loop, so snapshots
     * of logged-out players do not linger.
     */
    private static void tick(MinecraftServer server) {
        Set<UUID> online = new HashSet<>();

        for (class_3222 player : server.method_3760().method_14571()) {
            online.add(player.method_5667());
            updateMovementSnapshot(player);
            applySpeedModifier(player);
        }

        MOVEMENT.keySet().removeIf(id -> !online.contains(id));
    }

    /**
     * Speed is horizontal distance per tick times 20 ticks per second: moving 0.2 in x and 0.15 in
     * z gives 0.25 * 20 = 5 blocks/s. Vertical movement is ignored, and a player's first tick
     * records speed 0 because there is no previous snapshot.
     */
    private static void updateMovementSnapshot(class_3222 player) {
        UUID id = player.method_5667();
        MovementSnapshot previous = MOVEMENT.get(id);
        double blocksPerSecond = 0.0D;

        if (previous != null) {
            double dx = player.method_23317() - previous.x;
            double dz = player.method_23321() - previous.z;
            blocksPerSecond = Math.sqrt(dx * dx + dz * dz) * 20.0D;
        }

        MOVEMENT.put(id, new MovementSnapshot(player.method_23317(), player.method_23321(), Math.max(0.0D, blocksPerSecond)));
    }

    /**
     * Returns 0 unless the player is a samurai, passives are not blocked and the 3-star gate
     * passes; otherwise the learned rank clamped to 0..5.
     */
    public static int getReadyRank(class_3222 player) {
        if (!isSamurai(player) || RpgAbilityBlock.isPassiveAbilitiesBlocked(player)) {
            return 0;
        }

        PlayerRpgData data = RpgData.get(player);
        if (!RpgStarGate.hasStars(player, 3)) {
            return 0;
        }

        int rank = Math.min(5, Math.max(0, data.getRank("heritage:samurai_blade_discipline")));
        return rank > 0 ? rank : 0;
    }

    /**
     * Example: attack 10, rank 3 at full speed factor gives multiplier 0.30, damageMultiplier 0.3
     * for an echo, so 10 * 0.30 * 0.3 = 0.9 extra damage.
     */
    public static float getMovementDamageBonus(class_3222 player, float attackDamage, float damageMultiplier) {
        if (attackDamage <= 0.0F || damageMultiplier <= 0.0F) {
            return 0.0F;
        }

        return Math.max(0.0F, attackDamage) * getMovementDamageBonusMultiplier(player) * damageMultiplier;
    }

    /**
     * Two gates must both pass: absolute speed of at least 0.85 blocks/s and a speed factor of at
     * least 0.30. Then the bonus is the rank's percent times the factor, e.g. rank 2 at factor 0.6
     * gives 0.25 * 0.6 = 0.15, while factor 0.25 gives 0.
     */
    public static float getMovementDamageBonusMultiplier(class_3222 player) {
        if (!isSamurai(player)) {
            return 0.0F;
        }

        int rank = getReadyRank(player);
        if (rank <= 0) {
            return 0.0F;
        }

        double currentBlocksPerSecond = getCurrentBlocksPerSecond(player);
        if (currentBlocksPerSecond < MIN_BLOCKS_PER_SECOND_FOR_DAMAGE) {
            return 0.0F;
        }

        double speedFactor = getCurrentSpeedFactor(player);
        if (speedFactor < MIN_SPEED_FACTOR_FOR_DAMAGE) {
            return 0.0F;
        }

        double bonus = (double) MOVEMENT_DAMAGE_PCT[rank] * speedFactor;
        return (float) Math.max(0.0D, bonus);
    }

    /**
     * True when the passive is ready and current speed is at least 85% of the estimated maximum.
     */
    public static boolean isMovingAtMaxAllowedSpeed(class_3222 player) {
        return getReadyRank(player) > 0 && getCurrentSpeedFactor(player) >= MAX_SPEED_THRESHOLD;
    }

    /**
     * Prefers the per-tick snapshot. Without one (before the player's first tick), it falls back
     * to a value read from the player's motion, scaled by 20 ticks per second.
     */
    public static double getCurrentBlocksPerSecond(class_3222 player) {
        if (player == null) {
            return 0.0D;
        }

        MovementSnapshot snapshot = MOVEMENT.get(player.method_5667());
        if (snapshot != null) {
            return snapshot.blocksPerSecond;
        }

        return Math.max(0.0D, player.method_18798().method_37267() * 20.0D);
    }

    /**
     * Ratio of current to estimated maximum speed, clamped to 0..1; because sneaking shrinks the
     * maximum, a slow sneak can still reach a high factor.
     */
    public static double getCurrentSpeedFactor(class_3222 player) {
        double max = getEstimatedMaxBlocksPerSecond(player);
        if (max <= 0.0001D) {
            return 0.0D;
        }

        double speed = getCurrentBlocksPerSecond(player);
        return Math.max(0.0D, Math.min(1.0D, speed / max));
    }

    /**
     * Maximum is the speed attribute's current value times 43.178, which includes this class's own
     * bonus modifier: a value of 0.13 gives about 5.61 blocks/s, and about 1.68 while sneaking.
     * The result never drops below 0.05.
     */
    private static double getEstimatedMaxBlocksPerSecond(class_3222 player) {
        if (player == null) {
            return 0.0D;
        }

        class_1324 attr = player.method_5996(class_5134.field_23719);
        double speedAttribute = attr == null ? 0.1D : attr.method_6194();
        double max = speedAttribute * VANILLA_WALK_BLOCKS_PER_SECOND_PER_SPEED_POINT;

        // The sprint multiplier is applied only when there is no attribute to read, so it is never
        // stacked on a live attribute value.
        if (attr == null && player.method_5624()) {
            max *= SPRINT_MULTIPLIER;
        }

        if (player.method_5715()) {
            max *= SNEAK_MULTIPLIER;
        }

        return Math.max(0.05D, max);
    }

    /**
     * Display helper; rank 0 or below reads rank 1's value because of clampRank.
     */
    public static float getMovementDamagePercent(int rank) {
        return MOVEMENT_DAMAGE_PCT[clampRank(rank)];
    }

    public static float getSpeedBonusPercent(int rank) {
        return SPEED_BONUS_PCT[clampRank(rank)];
    }

    /**
     * Runs every tick: the old modifier is always removed first, so a rank change, a class change
     * or a passive block takes effect on the next tick, and the bonus is re-added only while
     * getReadyRank is positive.
     */
    private static void applySpeedModifier(class_3222 player) {
        class_1324 attr = player.method_5996(class_5134.field_23719);
        if (attr == null) {
            return;
        }

        attr.method_6200(SPEED_MODIFIER_ID);

        int rank = getReadyRank(player);
        if (rank <= 0) {
            return;
        }

        float speedBonus = SPEED_BONUS_PCT[rank];
        if (speedBonus <= 0.0F) {
            return;
        }

        attr.method_26835(new class_1322(
                SPEED_MODIFIER_ID,
                speedBonus,
                class_1322.class_1323.field_6331
        ));
    }

    /**
     * Clamps to 1..5 so table lookups never hit index 0 or go out of bounds.
     */
    private static int clampRank(int rank) {
        return Math.max(1, Math.min(5, rank));
    }
}
