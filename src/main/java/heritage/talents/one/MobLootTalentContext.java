/*
 * Holds per-thread state for one mob loot drop caused by a player, so hooks called during the drop
 * can raise looting, and loot scaling afterwards knows the highest looting level used. Callers run
 * beginDropLoot, then the loot code, which may call applyLootingBonus, then finishDropLoot and
 * endDropLoot; begin and end both clear all three thread-locals. Separately,
 * applyMobExperienceBonus adjusts dropped experience through mob scaling, the talent state and a
 * held-item enchantment. It carries the fractional enchantment bonus per player in a shared map.
 */
package heritage.talents.one;

import heritage.enchant.HeritageEnchantmentEffects;
import heritage.mob_scaling.MobScaling;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_3222;
import net.minecraft.class_6880;

public final class MobLootTalentContext {
    /**
     * All three are set together, and only in beginDropLoot, so a stored player always comes with
     * a mob and a level.
     */
    private static final ThreadLocal<class_3222> ACTIVE_LOOT_PLAYER = new ThreadLocal<>();
    private static final ThreadLocal<class_1308> ACTIVE_LOOT_MOB = new ThreadLocal<>();
    private static final ThreadLocal<Integer> ACTIVE_LOOTING_LEVEL = new ThreadLocal<>();

    /**
     * Tracks the fractional mob-experience enchantment bonus per player.
     * Once the accumulated value reaches a whole point, that extra XP is granted
     * and the rest is carried over.
     */
    private static final Map<UUID, Float> MOB_XP_ENCHANT_REMAINDERS = new ConcurrentHashMap<>();

    private MobLootTalentContext() {
    }

    public static void beginDropLoot(class_1309 victim, class_1282 source, boolean causedByPlayer) {
        // Clears everything first so a begin that bails out leaves nothing from a previous drop on
        // this thread.
        ACTIVE_LOOT_PLAYER.remove();
        ACTIVE_LOOT_MOB.remove();
        ACTIVE_LOOTING_LEVEL.remove();

        if (!causedByPlayer || victim == null || victim.method_37908().method_8608()) {
            return;
        }

        if (!(victim instanceof class_1308 mob)) {
            return;
        }

        if (source == null || !(source.method_5529() instanceof class_3222 player)) {
            return;
        }

        if (player.method_5682() == null) {
            return;
        }

        ACTIVE_LOOT_PLAYER.set(player);
        ACTIVE_LOOT_MOB.set(mob);
        // Starts at 0 so rememberLootingLevel can raise it with Math.max.
        ACTIVE_LOOTING_LEVEL.set(0);
    }

    public static void finishDropLoot(class_1309 victim) {
        class_3222 player = ACTIVE_LOOT_PLAYER.get();
        class_1308 mob = ACTIVE_LOOT_MOB.get();

        // Does nothing unless beginDropLoot stored both a player and a mob.
        if (player == null || mob == null) {
            return;
        }

        MobScaling.scaleNearbyDroppedMobLoot(
                victim,
                player,
                mob,
                getActiveLootingLevel()
        );

        // The same rare drop is also reachable through the no-argument
        // dropExtraRareMobScalingLoot, which reads the same thread state.
        MobScaling.dropExtraRareMobScalingLoot(player, mob);
    }

    public static void endDropLoot() {
        ACTIVE_LOOT_PLAYER.remove();
        ACTIVE_LOOT_MOB.remove();
        ACTIVE_LOOTING_LEVEL.remove();
    }

    public static int applyLootingBonus(class_6880<class_1887> enchantment, int currentLevel) {
        class_3222 player = ACTIVE_LOOT_PLAYER.get();

        if (player == null || enchantment == null) {
            return currentLevel;
        }

        // Only the field_9110 enchantment is changed; other enchantments pass through and are not
        // remembered.
        if (!enchantment.method_40225(class_1893.field_9110)) {
            return currentLevel;
        }

        int resultLevel = currentLevel;

        /*
         * Only active while a mob's loot is being dropped for a player.
         * The resulting level is remembered for loot scaling.
         */
        if (OneTalentBonuses.hasBonusLooting(player)) {
            resultLevel += 1;
        }

        // Remembered even without the talent. Example: if the loot code asks twice, with levels 2
        // and then 1, for a player with the talent, the results are 3 and 2 and the stored level
        // stays 3.
        rememberLootingLevel(resultLevel);

        return resultLevel;
    }

    /**
     * Adds Bonus Looting to a looting level computed outside the vanilla loot drop.
     * Skipped while that player's loot drop is active, since applyLootingBonus
     * already adds it there.
     */
    public static int applyLootingTalentOutsideVanillaLoot(class_3222 player, int currentLevel) {
        // A null player still has a negative level clamped to 0.
        if (player == null) {
            return Math.max(0, currentLevel);
        }

        int resultLevel = Math.max(0, currentLevel);

        // Identity check: the bonus is skipped only for the same player object whose drop is
        // active on this thread.
        if (ACTIVE_LOOT_PLAYER.get() == player) {
            return resultLevel;
        }

        if (OneTalentBonuses.hasBonusLooting(player)) {
            resultLevel++;
        }

        return resultLevel;
    }

    private static void rememberLootingLevel(int level) {
        // Ignored outside an active drop, so a stray call cannot leave a level behind.
        if (ACTIVE_LOOT_PLAYER.get() == null) {
            return;
        }

        Integer oldLevel = ACTIVE_LOOTING_LEVEL.get();
        int clamped = Math.max(0, level);

        // Keeps the highest level seen during the drop, with a floor of 0.
        ACTIVE_LOOTING_LEVEL.set(oldLevel == null ? clamped : Math.max(oldLevel, clamped));
    }

    private static int getActiveLootingLevel() {
        Integer level = ACTIVE_LOOTING_LEVEL.get();

        return level == null ? 0 : Math.max(0, level);
    }

    /**
     * Returns the stack it was given.
     */
    public static class_1799 applyMobScalingLootBonus(class_1799 stack) {
        return stack;
    }

    public static void dropExtraRareMobScalingLoot() {
        class_3222 player = ACTIVE_LOOT_PLAYER.get();
        class_1308 mob = ACTIVE_LOOT_MOB.get();

        if (player == null || mob == null) {
            return;
        }

        MobScaling.dropExtraRareMobScalingLoot(player, mob);
    }

    public static int applyMobExperienceBonus(
            int experience,
            class_1297 attacker,
            class_1297 mob
    ) {
        // Zero or negative experience is returned unchanged, which also leaves the enchantment
        // remainder untouched.
        if (experience <= 0) {
            return experience;
        }

        if (!(attacker instanceof class_3222 player)) {
            return experience;
        }

        if (!(mob instanceof class_1308)) {
            return experience;
        }

        if (player.method_5682() == null) {
            return experience;
        }

        int scaledExperience = MobScaling.applyMobExperienceRewardBonus(
                experience,
                mob
        );

        /*
         * Order: mob scaling first, then the talent bonus, then the
         * held item's mob-experience enchantment bonus.
         */
        int talentExperience = OneTalentState.get(player.method_5682())
                .applyMobExperienceBonus(player, scaledExperience);

        return applyMobExperienceEnchantBonus(player, talentExperience);
    }

    private static int applyMobExperienceEnchantBonus(class_3222 player, int experience) {
        if (experience <= 0) {
            return experience;
        }

        float bonus = HeritageEnchantmentEffects.getMobExperienceBonus(player.method_6047());

        if (bonus <= 0.0F) {
            return experience;
        }

        UUID playerId = player.method_5667();
        // Example: 7 experience with a 0.3 bonus and a stored remainder of 0.5 gives 2.1 + 0.5 =
        // 2.6, so 2 extra (9 total) and 0.6 carried to the next kill.
        float rawExtra = (experience * bonus) + MOB_XP_ENCHANT_REMAINDERS.getOrDefault(playerId, 0.0F);
        int extraExperience = (int) Math.floor(rawExtra);
        float remainder = rawExtra - extraExperience;

        // A remainder at or below 0.0001 is removed along with its map entry, so tiny float
        // leftovers are not kept.
        if (remainder > 0.0001F) {
            MOB_XP_ENCHANT_REMAINDERS.put(playerId, remainder);
        } else {
            MOB_XP_ENCHANT_REMAINDERS.remove(playerId);
        }

        return experience + extraExperience;
    }
}
