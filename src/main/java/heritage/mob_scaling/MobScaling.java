/*
 * Scales qualifying mobs to the progression of the players around them, and raises the rewards for
 * killing them. Once every UPDATE_INTERVAL_TICKS server ticks, tick gathers each qualifying mob
 * near a counted player and rewrites one max-health modifier, identified by MAX_HEALTH_ID. The
 * modifier is sized from a weighted sum of the stat bonuses of every counted player within
 * SCALING_RADIUS. That modifier is the shared state: the reward methods read the bonus back out of
 * it, so experience, extra stack items and rare drops follow the bonus last applied rather than
 * the current crowd. Outgoing damage instead recomputes the nearby-player bonus at the moment of
 * the hit.
 */
package heritage.mob_scaling;

import heritage.ModItems;
import heritage.entity.phoenix.PhoenixEntity;
import heritage.rpg.RpgData;
import heritage.rpg.data.PlayerRpgData;
import heritage.talents.one.OneTalentBonuses;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1439;
import net.minecraft.class_1542;
import net.minecraft.class_1551;
import net.minecraft.class_1639;
import net.minecraft.class_1676;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

public final class MobScaling {
    /**
     * Identifies the single max-health modifier this class owns. applyScaling removes and re-adds
     * it under this id, so a mob carries at most one, and the reward and health readers look it up
     * by the same id.
     */
    private static final class_2960 MAX_HEALTH_ID = class_2960.method_60655(
            "heritage",
            "player_progress_mob_max_health"
    );

    /**
     * Scaling runs only on server ticks whose counter is a multiple of this, so mob health is
     * refreshed at most once per 20 ticks.
     */
    private static final int UPDATE_INTERVAL_TICKS = 20;

    /**
     * The tick scan uses a box grown by this distance on every side of each player. Its corners
     * reach further than the squared-distance check in getNearbyPlayersScalingStatBonus.
     */
    private static final double SCALING_RADIUS = 128.0D;
    /**
     * Compared against squared entity distances, so no square root is needed; 128 blocks gives
     * 16384.
     */
    private static final double SCALING_RADIUS_SQUARED = SCALING_RADIUS * SCALING_RADIUS;

    // Invested talent points convert into a player stat bonus (0.025F = 2.5%).
    private static final float PVP_POINT_STAT_BONUS = 0.025F;
    private static final float PVE_POINT_STAT_BONUS = 0.010F;
    private static final float CLASS_POINT_STAT_BONUS = 0.025F;

    // Bonus per skill slot rank step; one rank step counts for one slot.
    private static final float SKILL_RANK_1_TO_2_STAT_BONUS = 0.030F;
    private static final float SKILL_RANK_2_TO_3_STAT_BONUS = 0.045F;
    private static final float SKILL_RANK_3_TO_4_STAT_BONUS = 0.060F;
    private static final float SKILL_RANK_4_TO_5_STAT_BONUS = 0.075F;

    // Aghanim upgrades, added on top of the skill rank bonuses.
    private static final float AGHANIM_SHARD_STAT_BONUS = 0.110F;
    private static final float AGHANIM_SCEPTER_STAT_BONUS = 0.250F;

    // Weights for nearby players' bonuses, strongest player first.
    private static final float STRONGEST_PLAYER_MULTIPLIER = 1.00F;
    private static final float SECOND_PLAYER_MULTIPLIER = 0.85F;
    private static final float THIRD_PLAYER_MULTIPLIER = 0.70F;
    private static final float FOURTH_PLAYER_MULTIPLIER = 0.55F;
    private static final float FIFTH_PLAYER_MULTIPLIER = 0.40F;
    private static final float SIXTH_PLAYER_MULTIPLIER = 0.25F;
    /**
     * Weight for every player from the seventh strongest on. It does not shrink further, so each
     * extra nearby player still adds a tenth of their bonus.
     */
    private static final float EXTRA_PLAYER_MIN_MULTIPLIER = 0.10F;

    // Mob reward bonuses are based on the stat bonus applied to the mob.
    private static final float EXPERIENCE_REWARD_PER_STAT_BONUS = 1.0F;

    /**
     * With a stat bonus of 1.0 (100 percent), a stack expects one extra item before looting; the
     * looting level multiplies this.
     */
    private static final float LOOT_EXTRA_ITEMS_PER_STACK_PER_STAT_PERCENT = 0.01F;
    /**
     * A stat bonus of 1.0 gives a one percent chance of an extra rare drop; the chance is capped
     * at 1.
     */
    private static final float RARE_LOOT_EXTRA_CHANCE_PER_STAT_PERCENT = 0.0001F;

    private MobScaling() {
    }

    /**
     * Registers tick to run at the end of every server tick. It must be called once during
     * startup; each further call adds another listener, so scaling would run more than once per
     * interval.
     */
    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(MobScaling::tick);
    }

    /**
     * A mob near several players goes into the map once, so it is scaled once per pass, with its
     * bonus recomputed from all counted players within the true radius. A mob found in a box
     * corner but farther than SCALING_RADIUS from everyone gets a bonus of 0, which strips the
     * modifier in applyScaling. Mobs near no player keep whatever modifier they last received.
     */
    private static void tick(MinecraftServer server) {
        if (server == null || server.method_3780() % UPDATE_INTERVAL_TICKS != 0) {
            return;
        }

        // Used as a set; the Boolean value is never read.
        Map<class_1308, Boolean> mobsToScale = new HashMap<>();

        for (class_3222 player : server.method_3760().method_14571()) {
            if (!shouldCountPlayer(player)) {
                continue;
            }

            class_238 box = player.method_5829().method_1014(SCALING_RADIUS);

            // Only mobs passing shouldScale are returned, so mobs failing method_5805 and
            // non-qualifying types are never collected.
            List<class_1308> nearbyMobs = player.method_51469().method_8390(
                    class_1308.class,
                    box,
                    MobScaling::shouldScale
            );

            for (class_1308 mob : nearbyMobs) {
                mobsToScale.put(mob, Boolean.TRUE);
            }
        }

        for (class_1308 mob : mobsToScale.keySet()) {
            applyScaling(mob, getNearbyPlayersScalingStatBonus(mob));
        }
    }

    /**
     * Returns 1 plus the nearby-player bonus for damage dealt to a player by a scaling mob,
     * directly or through its projectile, and 1 otherwise. For example, nearby bonuses of 0.5, 0.2
     * and 0.1 weigh to 0.5 + 0.17 + 0.07 = 0.74, giving a multiplier of 1.74.
     */
    public static float getOutgoingDamageMultiplier(class_1282 source, class_3222 target) {
        if (source == null || target == null) {
            return 1.0F;
        }

        class_1308 mob = getScaledMobDamageSource(source);
        if (mob == null) {
            return 1.0F;
        }

        float statBonus = getNearbyPlayersScalingStatBonus(mob);
        if (statBonus <= 0.0F) {
            return 1.0F;
        }

        return 1.0F + statBonus;
    }

    /**
     * Returns 0 for anything that is not a class_1308 or fails shouldScaleForRewards; otherwise it
     * returns the bonus stored in the mob's current modifier.
     */
    public static float getMobRewardStatBonus(class_1297 entity) {
        if (!(entity instanceof class_1308 mob)) {
            return 0.0F;
        }

        if (!shouldScaleForRewards(mob)) {
            return 0.0F;
        }

        return getAppliedMobStatBonus(mob);
    }

    /**
     * Recovers the fraction applyScaling used by dividing the modifier amount by the max health
     * without it. Example: base 20 with bonus 0.74 gives a modifier of 14.8 and a max of 34.8, and
     * 14.8 / (34.8 - 14.8) = 0.74. A modifier with another operation, or a non-positive amount,
     * yields 0.
     */
    public static float getAppliedMobStatBonus(class_1308 mob) {
        if (mob == null) {
            return 0.0F;
        }

        class_1324 maxHealth = mob.method_5996(class_5134.field_23716);
        if (maxHealth == null) {
            return 0.0F;
        }

        class_1322 ours = maxHealth.method_6199(MAX_HEALTH_ID);
        if (ours == null || ours.comp_2450() != class_1322.class_1323.field_6328) {
            return 0.0F;
        }

        double appliedBonusHealth = ours.comp_2449();
        if (appliedBonusHealth <= 0.0D) {
            return 0.0F;
        }

        // Both clamps to 1 keep the divisor positive, so a tiny or inconsistent max health cannot
        // divide by zero or flip the sign.
        double currentMaxHealth = Math.max(1.0D, maxHealth.method_6194());
        double baseMaxHealth = Math.max(1.0D, currentMaxHealth - appliedBonusHealth);
        return (float) Math.max(0.0D, appliedBonusHealth / baseMaxHealth);
    }

    /**
     * Returns the max health minus this class's modifier, never below 1. Without the attribute it
     * falls back to method_6063, the same value applyScaling reads as the max health; a null mob
     * yields 1.
     */
    public static float getMaxHealthWithoutMobScaling(class_1308 mob) {
        if (mob == null) {
            return 1.0F;
        }

        class_1324 maxHealth = mob.method_5996(class_5134.field_23716);
        if (maxHealth == null) {
            return Math.max(1.0F, mob.method_6063());
        }

        double value = maxHealth.method_6194();

        class_1322 ours = maxHealth.method_6199(MAX_HEALTH_ID);
        if (ours != null && ours.comp_2450() == class_1322.class_1323.field_6328) {
            value -= ours.comp_2449();
        }

        return (float) Math.max(1.0D, value);
    }

    /**
     * Scales integer experience by 1 plus the stat bonus and rounds, so 10 with a bonus of 0.74
     * gives round(17.4) = 17. Zero or negative experience and mobs without a bonus pass through,
     * and the result is never below the input.
     */
    public static int applyMobExperienceRewardBonus(int experience, class_1297 mob) {
        if (experience <= 0) {
            return experience;
        }

        float statBonus = getMobRewardStatBonus(mob);
        if (statBonus <= 0.0F) {
            return experience;
        }

        float rewardMultiplier = 1.0F + (statBonus * EXPERIENCE_REWARD_PER_STAT_BONUS);
        return Math.max(experience, Math.round(experience * rewardMultiplier));
    }

    /**
     * Float variant of the same rule, without rounding: 10 with a bonus of 0.74 gives 17.4.
     */
    public static float applyMobExperienceRewardBonus(float experience, class_1297 mob) {
        if (experience <= 0.0F) {
            return experience;
        }

        float statBonus = getMobRewardStatBonus(mob);
        if (statBonus <= 0.0F) {
            return experience;
        }

        float rewardMultiplier = 1.0F + (statBonus * EXPERIENCE_REWARD_PER_STAT_BONUS);
        return Math.max(experience, experience * rewardMultiplier);
    }

    /**
     * Grows one stack by a rolled number of extra items with no looting multiplier. Empty,
     * unstackable or already full stacks and the rare items come back unchanged. When the stack
     * grows, a copy is returned and the input stack keeps its count.
     */
    public static class_1799 applyMobLootRewardBonus(class_1799 stack, class_3222 player, class_1297 mob) {
        if (stack == null || stack.method_7960() || player == null || mob == null) {
            return stack;
        }

        int maxCount = stack.method_7914();
        int oldCount = stack.method_7947();

        // Rejecting full stacks and max counts of 1 keeps the result inside one stack, so extra
        // items never need a second one.
        if (oldCount <= 0 || maxCount <= 1 || oldCount >= maxCount) {
            return stack;
        }

        if (isRareMobScalingLoot(stack)) {
            return stack;
        }

        float statBonus = getMobRewardStatBonus(mob);
        if (statBonus <= 0.0F) {
            return stack;
        }

        int extraCount = rollRegularLootExtraCount(statBonus, 0, player);
        if (extraCount <= 0) {
            return stack;
        }

        // Capped at the stack limit: 60 items plus 8 extra with a limit of 64 gives 64.
        int newCount = Math.max(oldCount, Math.min(maxCount, oldCount + extraCount));
        if (newCount == oldCount) {
            return stack;
        }

        class_1799 copy = stack.method_7972();
        copy.method_7939(newCount);
        return copy;
    }

    /**
     * Overload for callers without a looting level; a looting level of 0 leaves the expected extra
     * count unscaled.
     */
    public static void scaleNearbyDroppedMobLoot(class_1309 victim, class_3222 player, class_1308 mob) {
        scaleNearbyDroppedMobLoot(victim, player, mob, 0);
    }

    /**
     * Only server-side worlds are handled. Items spawned this tick within 3 blocks of the victim,
     * found in a box widened by 2, are rescaled in place.
     */
    public static void scaleNearbyDroppedMobLoot(class_1309 victim, class_3222 player, class_1308 mob, int lootingLevel) {
        if (victim == null || player == null || mob == null) {
            return;
        }

        if (victim.method_37908().method_8608()) {
            return;
        }

        float statBonus = getMobRewardStatBonus(mob);
        if (statBonus <= 0.0F) {
            return;
        }

        class_238 box = victim.method_5829().method_1014(2.0D);

        List<class_1542> itemEntities = victim.method_37908().method_8390(
                class_1542.class,
                box,
                item -> item != null && item.method_5805()
        );

        for (class_1542 itemEntity : itemEntities) {
            if (itemEntity.field_6012 > 0 || itemEntity.method_5858(victim) > 9.0D) {
                continue;
            }

            class_1799 oldStack = itemEntity.method_6983();
            class_1799 newStack = scaleMobLootStack(oldStack, player, statBonus, lootingLevel);

            // scaleMobLootStack returns the very same instance when nothing changes and a copy
            // otherwise, so this identity check skips entities whose stack was left alone.
            if (newStack != oldStack) {
                itemEntity.method_6979(newStack);
            }
        }
    }

    /**
     * Same growth rule as applyMobLootRewardBonus, but it takes an already known stat bonus and a
     * looting level, and checks for rare items before the counts.
     */
    private static class_1799 scaleMobLootStack(
            class_1799 stack,
            class_3222 player,
            float statBonus,
            int lootingLevel
    ) {
        if (stack == null || stack.method_7960()) {
            return stack;
        }

        if (isRareMobScalingLoot(stack)) {
            return stack;
        }

        int maxCount = stack.method_7914();
        int oldCount = stack.method_7947();

        if (oldCount <= 0 || maxCount <= 1 || oldCount >= maxCount) {
            return stack;
        }

        int extraCount = rollRegularLootExtraCount(statBonus, lootingLevel, player);
        if (extraCount <= 0) {
            return stack;
        }

        int newCount = Math.max(oldCount, Math.min(maxCount, oldCount + extraCount));
        if (newCount == oldCount) {
            return stack;
        }

        class_1799 copy = stack.method_7972();
        copy.method_7939(newCount);
        return copy;
    }

    /**
     * Turns the stat bonus into a whole number of extra items. The integer part of the expected
     * count is always granted, and its fraction becomes the chance of one more, drawn from the
     * player's random source. Example: bonus 0.74 with looting 2 gives 74 * 0.01 * 3 = 2.22, so 2
     * items plus a 22 percent chance of a third.
     */
    private static int rollRegularLootExtraCount(float statBonus, int lootingLevel, class_3222 player) {
        if (statBonus <= 0.0F || player == null) {
            return 0;
        }

        float statPercent = statBonus * 100.0F;
        // Negative looting levels count as 0, so the multiplier is 1 plus looting and never below
        // 1.
        float lootingMultiplier = Math.max(1.0F, 1.0F + Math.max(0, lootingLevel));
        float expectedExtraCount = statPercent * LOOT_EXTRA_ITEMS_PER_STACK_PER_STAT_PERCENT * lootingMultiplier;

        int extraCount = (int) Math.floor(expectedExtraCount);
        float fractional = expectedExtraCount - extraCount;

        if (fractional > 0.0F && player.method_59922().method_43057() < fractional) {
            extraCount++;
        }

        return Math.max(0, extraCount);
    }

    /**
     * These three items are excluded from stack growth; their extra drops come only from
     * dropExtraRareMobScalingLoot.
     */
    private static boolean isRareMobScalingLoot(class_1799 stack) {
        return stack.method_31574(class_1802.field_8547)
                || stack.method_31574(class_1802.field_8791)
                || stack.method_31574(ModItems.PHOENIX_FEATHER);
    }

    /**
     * Makes one roll against statPercent * RARE_LOOT_EXTRA_CHANCE_PER_STAT_PERCENT, so a bonus of
     * 0.74 gives a 0.74 percent chance, and on success drops a single item chosen by mob type.
     * class_1551 always drops its item on success. class_1639 and PhoenixEntity drop theirs only
     * when no stack of that item already lies within 3 blocks, and other types drop nothing.
     */
    public static void dropExtraRareMobScalingLoot(class_3222 player, class_1308 mob) {
        if (player == null || mob == null) {
            return;
        }

        float statBonus = getMobRewardStatBonus(mob);
        if (statBonus <= 0.0F) {
            return;
        }

        float statPercent = statBonus * 100.0F;
        float extraChance = Math.min(1.0F, statPercent * RARE_LOOT_EXTRA_CHANCE_PER_STAT_PERCENT);

        if (extraChance <= 0.0F || player.method_59922().method_43057() >= extraChance) {
            return;
        }

        if (mob instanceof class_1551) {
            mob.method_5775(new class_1799(class_1802.field_8547));
        } else if (mob instanceof class_1639 && !hasNearbyDrop(mob, class_1802.field_8791)) {
            mob.method_5775(new class_1799(class_1802.field_8791));
        } else if (mob instanceof PhoenixEntity && !hasNearbyDrop(mob, ModItems.PHOENIX_FEATHER)) {
            mob.method_5775(new class_1799(ModItems.PHOENIX_FEATHER));
        }
    }

    /**
     * Looks for an item entity passing method_5805 that holds the given item within 3 blocks (9
     * squared) of the mob. The box grown by 2 only narrows the search before the distance check.
     * Null arguments count as no drop.
     */
    private static boolean hasNearbyDrop(class_1308 mob, class_1792 item) {
        if (mob == null || mob.method_37908() == null || item == null) {
            return false;
        }

        class_238 box = mob.method_5829().method_1014(2.0D);

        List<class_1542> itemEntities = mob.method_37908().method_8390(
                class_1542.class,
                box,
                entity -> entity != null && entity.method_5805()
        );

        for (class_1542 itemEntity : itemEntities) {
            if (itemEntity.method_5858(mob) > 9.0D) {
                continue;
            }

            class_1799 stack = itemEntity.method_6983();
            if (stack != null && stack.method_31574(item)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sums the player's talent point and skill upgrade bonuses, never below 0. Example: 4 PvP
     * points, 10 PvE points and one slot at rank 3 give 0.1 + 0.1 + 0.075 = 0.275. A player with
     * no server yields 0.
     */
    public static float getPlayerScalingStatBonus(class_3222 player) {
        if (player == null || player.method_5682() == null) {
            return 0.0F;
        }

        float bonus = 0.0F;
        bonus += OneTalentBonuses.getInvestedPvpPoints(player) * PVP_POINT_STAT_BONUS;
        bonus += OneTalentBonuses.getInvestedPvePoints(player) * PVE_POINT_STAT_BONUS;
        bonus += OneTalentBonuses.getInvestedBlueClassPoints(player) * CLASS_POINT_STAT_BONUS;
        bonus += getSkillUpgradeStatBonus(player);

        return Math.max(0.0F, bonus);
    }

    /**
     * Weighs the bonus of every counted player in the mob's world and within SCALING_RADIUS,
     * strongest first, so a group raises the bonus less than the plain sum would. Players with a
     * zero bonus are dropped before sorting and take no weight slot.
     */
    private static float getNearbyPlayersScalingStatBonus(class_1308 mob) {
        if (mob == null || mob.method_5682() == null) {
            return 0.0F;
        }

        List<Float> nearbyPlayerBonuses = new ArrayList<>();

        for (class_3222 player : mob.method_5682().method_3760().method_14571()) {
            if (!shouldCountPlayer(player)) {
                continue;
            }

            // Reference comparison of the two worlds keeps players in another world from counting
            // even when their coordinates are close.
            if (player.method_51469() != mob.method_37908()) {
                continue;
            }

            if (player.method_5858(mob) > SCALING_RADIUS_SQUARED) {
                continue;
            }

            float playerBonus = getPlayerScalingStatBonus(player);

            if (playerBonus > 0.0F) {
                nearbyPlayerBonuses.add(playerBonus);
            }
        }

        if (nearbyPlayerBonuses.isEmpty()) {
            return 0.0F;
        }

        // Descending order makes index 0 the strongest player, matching the weights in
        // getNearbyPlayerMultiplier.
        nearbyPlayerBonuses.sort(Comparator.reverseOrder());

        float totalBonus = 0.0F;

        for (int i = 0; i < nearbyPlayerBonuses.size(); i++) {
            totalBonus += nearbyPlayerBonuses.get(i) * getNearbyPlayerMultiplier(i);
        }

        return Math.max(0.0F, totalBonus);
    }

    private static float getNearbyPlayerMultiplier(int sortedIndex) {
        return switch (sortedIndex) {
            case 0 -> STRONGEST_PLAYER_MULTIPLIER;
            case 1 -> SECOND_PLAYER_MULTIPLIER;
            case 2 -> THIRD_PLAYER_MULTIPLIER;
            case 3 -> FOURTH_PLAYER_MULTIPLIER;
            case 4 -> FIFTH_PLAYER_MULTIPLIER;
            case 5 -> SIXTH_PLAYER_MULTIPLIER;
            default -> EXTRA_PLAYER_MIN_MULTIPLIER;
        };
    }

    /**
     * Counts only non-null players that pass method_5805 and fail method_7325. tick and the bonus
     * sum share this filter, so they agree on who counts.
     */
    private static boolean shouldCountPlayer(class_3222 player) {
        return player != null
                && player.method_5805()
                && !player.method_7325();
    }

    /**
     * Adds each of skill slots 1 to 4 through getSlotRankStatBonus, plus the flat Aghanim bonuses.
     * The largest possible total is 4 * 0.21 + 0.11 + 0.25 = 1.2.
     */
    private static float getSkillUpgradeStatBonus(class_3222 player) {
        PlayerRpgData data = RpgData.get(player);

        float bonus = 0.0F;

        for (int slot = 1; slot <= 4; slot++) {
            bonus += getSlotRankStatBonus(data.getSlotRank(slot));
        }

        if (data.isAghanimShardConsumed()) {
            bonus += AGHANIM_SHARD_STAT_BONUS;
        }

        if (data.isAghanimScepterConsumed()) {
            bonus += AGHANIM_SCEPTER_STAT_BONUS;
        }

        return bonus;
    }

    /**
     * Cumulative: each rank reached adds its step, so rank 4 gives 0.03 + 0.045 + 0.06 = 0.135.
     * Ranks of 1 or less give 0, and ranks above 5 stop at 0.21.
     */
    private static float getSlotRankStatBonus(int rank) {
        float bonus = 0.0F;

        if (rank >= 2) {
            bonus += SKILL_RANK_1_TO_2_STAT_BONUS;
        }

        if (rank >= 3) {
            bonus += SKILL_RANK_2_TO_3_STAT_BONUS;
        }

        if (rank >= 4) {
            bonus += SKILL_RANK_3_TO_4_STAT_BONUS;
        }

        if (rank >= 5) {
            bonus += SKILL_RANK_4_TO_5_STAT_BONUS;
        }

        return bonus;
    }

    /**
     * A mob qualifies when it passes method_5805 and either method_5864().method_5891() is
     * class_1311.field_6302 or it is a class_1439 that has the max-health attribute.
     */
    private static boolean shouldScale(class_1308 mob) {
        if (mob == null || !mob.method_5805()) {
            return false;
        }

        if (mob.method_5864().method_5891() == class_1311.field_6302) {
            return true;
        }

        return mob instanceof class_1439 && mob.method_5996(class_5134.field_23716) != null;
    }

    /**
     * Same test as shouldScale without the method_5805 requirement, so a mob is still judged at
     * the moment its rewards are handed out.
     */
    private static boolean shouldScaleForRewards(class_1308 mob) {
        if (mob == null) {
            return false;
        }

        if (mob.method_5864().method_5891() == class_1311.field_6302) {
            return true;
        }

        return mob instanceof class_1439 && mob.method_5996(class_5134.field_23716) != null;
    }

    /**
     * Checks the attacker, then the direct source, then the owner of a direct projectile, and
     * returns the first that qualifies, or null when none does.
     */
    private static class_1308 getScaledMobDamageSource(class_1282 source) {
        class_1297 attacker = source.method_5529();

        if (attacker instanceof class_1308 mob && shouldScaleOutgoingDamage(mob)) {
            return mob;
        }

        class_1297 direct = source.method_5526();

        if (direct instanceof class_1308 directMob && shouldScaleOutgoingDamage(directMob)) {
            return directMob;
        }

        if (direct instanceof class_1676 projectile
                && projectile.method_24921() instanceof class_1308 projectileOwnerMob
                && shouldScaleOutgoingDamage(projectileOwnerMob)) {
            return projectileOwnerMob;
        }

        return null;
    }

    /**
     * class_1439 instances get the health modifier but never raise the damage they deal.
     */
    private static boolean shouldScaleOutgoingDamage(class_1308 mob) {
        return shouldScale(mob) && !(mob instanceof class_1439);
    }

    /**
     * Removes this class's modifier before reading the base value, so each pass computes the bonus
     * from max health without it and repeated passes do not compound. The health fraction is kept
     * across the change: a mob at 10 of 20 with bonus 0.74 moves to 17.4 of 34.8. A bonus of 0
     * only removes the modifier.
     */
    private static void applyScaling(class_1308 mob, float statBonus) {
        if (!shouldScale(mob)) {
            return;
        }

        class_1324 maxHealth = mob.method_5996(class_5134.field_23716);
        if (maxHealth == null) {
            return;
        }

        double oldMaxHealth = Math.max(1.0D, mob.method_6063());
        float oldHealth = mob.method_6032();
        // Clamped to the range 0 to 1 in case health exceeds the old max.
        float healthRatio = Math.max(0.0F, Math.min(1.0F, (float) (oldHealth / oldMaxHealth)));

        // Always remove the old Heritage modifier first.
        maxHealth.method_6200(MAX_HEALTH_ID);

        if (statBonus > 0.0F) {
            double baseMaxHealth = Math.max(1.0D, maxHealth.method_6194());

            maxHealth.method_26835(
                    new class_1322(
                            MAX_HEALTH_ID,
                            baseMaxHealth * statBonus,
                            class_1322.class_1323.field_6328
                    )
            );
        }

        float newMaxHealth = Math.max(1.0F, mob.method_6063());

        // Skipped at zero health, so a mob at 0 is not raised back up; otherwise the new value is
        // at least 1 and at most the new max.
        if (oldHealth > 0.0F) {
            // Keep the same health fraction after the max health change.
            mob.method_6033(Math.max(1.0F, Math.min(newMaxHealth, newMaxHealth * healthRatio)));
        }
    }
}
