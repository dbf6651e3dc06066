package heritage.rpg;

import heritage.talents.one.OneTalentState;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;

/**
 * Grants the mod's advancements (data/heritage/advancement/rpg/). Each has a single "impossible"
 * criterion, so only this class completes them. Granting one that is already done changes nothing,
 * so every method may be called again freely. The tab's root is granted together with the first
 * of them.
 */
public final class RpgAdvancements {
    private static final String CRITERION = "impossible";
    private static final String ROOT = "root";

    /**
     * Talent levels needed for talent_levels_20, and per branch for talent_every_branch.
     */
    private static final int TALENT_LEVELS = 20;
    private static final int TALENT_LEVELS_PER_BRANCH = 5;

    private RpgAdvancements() {
    }

    public static void grantAghanimShardActivated(class_3222 player) {
        grant(player, "aghanim_shard_activated");
    }

    public static void grantAghanimScepterActivated(class_3222 player) {
        grant(player, "aghanim_scepter_activated");
    }

    /**
     * Slots 1 to 4 start at rank 1: rank 2 or more gives skill_upgraded, rank 5 skill_mastered.
     */
    public static void grantSkillUpgraded(class_3222 player, int slot, int rank) {
        if (slot < 1 || slot > 4) {
            return;
        }
        if (rank >= 2) {
            grant(player, "skill_upgraded");
        }
        if (rank >= 5) {
            grant(player, "skill_mastered");
        }
    }

    /**
     * Checks every talent milestone against the player's current nodes. A higher level can also
     * unlock skills, so those are checked too.
     */
    public static void grantTalentProgress(class_3222 player) {
        if (player == null || player.method_5682() == null) {
            return;
        }
        OneTalentState state = OneTalentState.get(player.method_5682());
        if (state.hasAnyTalentActivated(player)) {
            grant(player, "talent_first");
        }
        if (state.hasAtLeastTalentLevels(player, TALENT_LEVELS)) {
            grant(player, "talent_levels_20");
        }
        if (state.hasAtLeastTalentLevelsInEveryBranch(player, TALENT_LEVELS_PER_BRANCH)) {
            grant(player, "talent_every_branch");
        }
        if (state.hasPvpFinalTalentActivated(player)) {
            grant(player, "talent_pvp_capstone");
        }
        if (state.hasClassFinalTalentActivated(player)) {
            grant(player, "talent_class_capstone");
        }
        if (state.hasAnyPveEdgeTalentActivated(player)) {
            grant(player, "talent_pve_edge");
        }
        if (state.hasAllTalentsMaxed(player)) {
            grant(player, "talent_all_maxed");
        }
        grantUnlockedAbilityAdvancements(player);
    }

    /**
     * Skill slot N opens at N stars, the same rule as the skills screen. A player without a class
     * has no skills to open.
     */
    public static void grantUnlockedAbilityAdvancements(class_3222 player) {
        if (player == null || "none".equals(RpgData.get(player).getClassId())) {
            return;
        }
        for (int slot = 1; slot <= 4; slot++) {
            if (RpgStarGate.hasStars(player, slot)) {
                grant(player, "ability_slot_" + slot + "_unlocked");
            }
        }
    }

    public static void grantGodsAnvilFound(class_3222 player) {
        grant(player, "gods_anvil_found");
    }

    private static void grant(class_3222 player, String name) {
        if (player == null || player.method_5682() == null) {
            return;
        }
        grantCriterion(player, player.method_5682(), ROOT);
        grantCriterion(player, player.method_5682(), name);
    }

    /**
     * An id the server has not loaded (a data pack that leaves it out) is skipped.
     */
    private static void grantCriterion(class_3222 player, MinecraftServer server, String name) {
        class_8779 advancement = server.method_3851().method_12896(class_2960.method_60655("heritage", "rpg/" + name));
        if (advancement != null) {
            player.method_14236().method_12878(advancement, CRITERION);
        }
    }
}
