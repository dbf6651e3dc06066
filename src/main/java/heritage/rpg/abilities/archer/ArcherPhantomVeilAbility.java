/*
 * Grants a timed stealth with bonus movement speed. While it lasts, every tick marks nearby
 * non-allied living entities. The veil detonates when its time runs out, when the invisibility
 * effect disappears, or when breakStealth is called: detonation removes speed and invisibility,
 * clears the marks, and damages the marked targets. Per-player state lives in the static ACTIVE
 * map, keyed by UUID, and tick must run once per server tick. DETONATING guards the detonation
 * window against re-entry from breakStealthOnDamage.
 */
package heritage.rpg.abilities.archer;

import heritage.ModEffects;
import heritage.rpg.RpgData;
import heritage.talents.one.OneTalentBonuses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public final class ArcherPhantomVeilAbility {
    /**
     * The base veil time; getDurationTicks adds 20 when the shard upgrade is unlocked, making 100
     * ticks.
     */
    private static final int DURATION_TICKS = 80;
    private static final int BASE_COOLDOWN_TICKS = 400;
    /**
     * With the shard unlocked the cooldown becomes 400 - 80 = 320 ticks.
     */
    private static final int SHARD_COOLDOWN_REDUCTION_TICKS = 80;
    private static final double MARK_RADIUS = 3.0;
    /**
     * Indexed by rank 1..5. With the shard, rank 5 speed becomes 0.52 * 1.25 = 0.65.
     */
    private static final float[] SPEED_BONUS = {0.0F, 0.30F, 0.35F, 0.40F, 0.46F, 0.52F};
    private static final float[] DAMAGE_RATIO = {0.0F, 0.6F, 0.7F, 0.8F, 0.95F, 1.1F};

    /**
     * The fixed modifier id lets removeSpeed find and remove exactly this bonus; applySpeed
     * removes it before adding, so it never stacks.
     */
    private static final class_2960 SPEED_ID = class_2960.method_60655("heritage", "archer_phantom_veil_speed");
    /**
     * An entry exists from cast until detonate, clearState or tick removes it; isActive reads its
     * presence.
     */
    private static final Map<UUID, State> ACTIVE = new HashMap<>();
    // Players whose veil is currently detonating; damage taken during that window must not re-trigger it.
    private static final Set<UUID> DETONATING = new HashSet<>();

    private ArcherPhantomVeilAbility() {
    }

    private static int getDurationTicks(class_3222 player) {
        return DURATION_TICKS + (isShardUnlocked(player) ? 20 : 0);
    }

    public static void cast(class_3222 player, int rank) {
        rank = Math.max(1, Math.min(5, rank));
        // A recast drops any running veil silently: its marks are removed and no damage is dealt.
        clearState(player, false);

        applyStealthEffect(player);
        applySpeed(player, rank);
        // The state stores the world key, not the world, so detonate and cleanup look up the
        // marked targets in the world where they were marked.
        ACTIVE.put(player.method_5667(), new State(
                player.method_5667(),
                player.method_51469().method_27983(),
                rank,
                player.method_51469().method_8510() + getDurationTicks(player),
                new LinkedHashSet<>()
        ));
        player.method_51469().method_8396(null, player.method_24515(), class_3417.field_14696,
                class_3419.field_15248, 0.7F, 1.25F);
        OneTalentBonuses.onSkillUsed(player);
    }

    public static void tick(MinecraftServer server) {
        List<UUID> toDetonate = new ArrayList<>();
        Iterator<Map.Entry<UUID, State>> iterator = ACTIVE.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, State> entry = iterator.next();
            UUID playerId = entry.getKey();
            State state = entry.getValue();
            class_3222 player = server.method_3760().method_14602(playerId);

            // A player who left or died loses their marks without any detonation damage.
            if (player == null || !player.method_5805()) {
                cleanupResidual(server, state);
                iterator.remove();
                continue;
            }

            // If the invisibility effect is gone by any other means, the veil detonates.
            if (!player.method_6059(ModEffects.ARCHER_FULL_INVIS)) {
                toDetonate.add(playerId);
                continue;
            }

            if (player.method_51469().method_8510() >= state.endTick()) {
                toDetonate.add(playerId);
                continue;
            }

            scanForMarks(player, state);
        }

        // Detonations run after the loop because detonate removes entries from ACTIVE, which would
        // break the live iterator.
        for (UUID playerId : toDetonate) {
            class_3222 player = server.method_3760().method_14602(playerId);
            // If the player vanished between the two passes, their marks are cleaned up without
            // damage.
            if (player != null && player.method_5805()) {
                detonate(player);
                continue;
            }

            State state = ACTIVE.remove(playerId);
            if (state != null) {
                cleanupResidual(server, state);
            }
        }
    }

    public static boolean isActive(class_3222 player) {
        return player != null && ACTIVE.containsKey(player.method_5667());
    }

    /**
     * The cooldown depends only on the shard: 400 ticks without it, 320 with it, and never below
     * 1.
     */
    public static int getCooldownTicks(class_3222 player, int rank) {
        int cooldown = BASE_COOLDOWN_TICKS;
        if (isShardUnlocked(player)) {
            cooldown -= SHARD_COOLDOWN_REDUCTION_TICKS;
        }
        return Math.max(1, cooldown);
    }

    /**
     * Does nothing unless a veil is active for the player, so repeated calls detonate at most
     * once.
     */
    public static void breakStealth(class_3222 player) {
        if (player == null) {
            return;
        }

        if (!ACTIVE.containsKey(player.method_5667())) {
            return;
        }

        detonate(player);
    }

    public static void breakStealthOnDamage(class_3222 player) {
        if (player == null) {
            return;
        }

        if (DETONATING.contains(player.method_5667())) {
            return;
        }

        breakStealth(player);
    }

    private static void detonate(class_3222 player) {
        State state = ACTIVE.remove(player.method_5667());
        // Even without state, speed and invisibility are stripped, so calling this always leaves
        // the player visible.
        if (state == null) {
            removeSpeed(player);
            player.method_6016(ModEffects.ARCHER_FULL_INVIS);
            return;
        }

        removeSpeed(player);
        player.method_6016(ModEffects.ARCHER_FULL_INVIS);

        // Computed once from the current held weapon and applied equally to every marked target.
        float damage = ArcherCombatUtil.getHeldRangedWeaponMaxDamage(player)
                * DAMAGE_RATIO[state.rank()]
                * ArcherSkillDamagePassive.getTotalSkillMultiplier(player);
        // The finally block clears the flag even if dealing damage throws, so later damage can
        // still break the veil.
        DETONATING.add(player.method_5667());
        try {
            class_3218 markWorld = player.method_5682().method_3847(state.worldKey());
            if (markWorld != null) {
                for (UUID targetId : state.markedTargets()) {
                    class_1297 entity = markWorld.method_14190(targetId);
                    // Targets that are unloaded, removed or dead are skipped; every live one loses
                    // its mark, allies included.
                    if (!(entity instanceof class_1309 living) || !living.method_5805()) {
                        continue;
                    }

                    living.method_6016(ModEffects.ARCHER_MARKED);
                    // Allies are never damaged. The negated comparison also skips NaN damage along
                    // with zero and negative values.
                    if (ArcherCombatUtil.isAllied(player, living) || !(damage > 0.0F)) {
                        continue;
                    }

                    living.method_5643(player.method_48923().method_48831(), damage);
                }
            }
        } finally {
            DETONATING.remove(player.method_5667());
        }

        player.method_51469().method_8396(null, player.method_24515(), class_3417.field_14941,
                class_3419.field_15248, 0.8F, 0.9F);
    }

    /**
     * Clears marks without dealing damage; if the stored world no longer exists, nothing is done.
     */
    private static void cleanupResidual(MinecraftServer server, State state) {
        class_3218 world = server.method_3847(state.worldKey());
        if (world == null) {
            return;
        }

        for (UUID targetId : state.markedTargets()) {
            class_1297 entity = world.method_14190(targetId);
            if (entity instanceof class_1309 living) {
                living.method_6016(ModEffects.ARCHER_MARKED);
            }
        }
    }

    /**
     * With detonate set it defers to breakStealth; otherwise state and marks go quietly and speed
     * and invisibility are removed either way.
     */
    private static void clearState(class_3222 player, boolean detonate) {
        if (detonate) {
            breakStealth(player);
            return;
        }

        State state = ACTIVE.remove(player.method_5667());
        if (state != null) {
            cleanupResidual(player.method_5682(), state);
        }

        removeSpeed(player);
        player.method_6016(ModEffects.ARCHER_FULL_INVIS);
    }

    private static void applyStealthEffect(class_3222 player) {
        // Uses the same getDurationTicks value as the state's end tick, so the effect and the veil
        // run out together.
        player.method_37222(new class_1293(ModEffects.ARCHER_FULL_INVIS, getDurationTicks(player), 0, false, false, true), player);
    }

    private static void applySpeed(class_3222 player, int rank) {
        class_1324 attr = player.method_5996(class_5134.field_23719);
        // Without a movement speed attribute no bonus is applied.
        if (attr == null) {
            return;
        }

        removeSpeed(player);
        float totalBonus = SPEED_BONUS[rank];
        if (isShardUnlocked(player)) {
            totalBonus *= 1.25F;
        }

        attr.method_26835(new class_1322(
                SPEED_ID,
                totalBonus,
                class_1322.class_1323.field_6331
        ));
    }

    private static void removeSpeed(class_3222 player) {
        class_1324 attr = player.method_5996(class_5134.field_23719);
        if (attr == null) {
            return;
        }

        if (attr.method_6199(SPEED_ID) != null) {
            attr.method_6200(SPEED_ID);
        }
    }

    private static void scanForMarks(class_3222 player, State state) {
        // The box grown by 3 only narrows the query; the squared-distance check of 9 keeps the
        // actual reach round.
        class_238 box = player.method_5829().method_1014(MARK_RADIUS);
        List<class_1309> targets = player.method_51469().method_8390(class_1309.class, box,
                entity -> entity != null
                        && entity.method_5805()
                        && entity.method_5858(player) <= MARK_RADIUS * MARK_RADIUS
                        && !ArcherCombatUtil.isAllied(player, entity));

        // Marks outlast the remaining veil time by one second.
        int effectDuration = Math.max(20, (int) (state.endTick() - player.method_51469().method_8510()) + 20);
        // Example: with 30 ticks left the mark lasts 50; the floor of 20 applies once the end tick
        // is reached. Marks are reapplied every tick, and the set ignores repeat UUIDs.
        for (class_1309 target : targets) {
            // The player is skipped explicitly so they cannot mark themselves.
            if (target == player) {
                continue;
            }

            state.markedTargets().add(target.method_5667());
            target.method_37222(new class_1293(ModEffects.ARCHER_MARKED, effectDuration, 0, false, true, true), player);
        }
    }

    private static boolean isShardUnlocked(class_3222 player) {
        // The shard needs both the "archer" class id and the counter upgrade; a null player has no
        // shard.
        return player != null
                && "archer".equals(RpgData.get(player).getClassId())
                && RpgData.isCounterUpgradeUnlocked(player);
    }

    private record State(UUID playerId, class_5321<class_1937> worldKey, int rank, long endTick, Set<UUID> markedTargets) {
    }
}
