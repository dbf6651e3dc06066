package heritage.talents.one;

import heritage.rpg.RpgData;

import net.minecraft.class_3222;

/**
 * Turns the player's talent nodes and capstone choices in OneTalentState into the numbers the
 * stat, damage, loot and experience code reads. Every getter answers 0 (or false) for a null
 * player or a player without a server, except the two multipliers, which answer their neutral
 * value.
 *
 * <p>What each node gives, per level unless it caps at 1:
 * <ul>
 *   <li>Red (PvP) 0..11: 0 and 5 all attack +2%; 1, 6 and 10 melee attack +3%; 2, 7 and 11
 *   ranged attack +3%; 3 max health +2%; 4 armor +3%; 8 effect resistance +4%; 9 incoming
 *   healing +4%.</li>
 *   <li>PvP capstone 12, by the selected bonus: 1 melee attack +10%; 2 arrow mastery (infinite
 *   normal arrows, arrow speed +15%); 3 skill surge (all attack +15% for the surge after a
 *   skill).</li>
 *   <li>PvE: 13, 16 and 18 mining speed +5%; 14 vanilla experience +5%; 15 PvE/PvP experience
 *   (in OneTalentState); 17 log chain-break; 19 bonus fortune; 20 mob-kill experience +10%; 21
 *   bonus looting; 22 extra bone-meal growth chance 15%; 23 crop hoe harvest.</li>
 *   <li>Class attack 27..36 count only for valkyrie and samurai, class skill 37..46 only for
 *   exorcist, healer and archer (the pairs share their levels, so the class picks which side
 *   works).</li>
 *   <li>Class attack: 27 weapon damage +4%; 28 armor +10%; 29 max health +10%; 30 precise damage
 *   +10%; 31 attack and draw speed +5%; 32 weapon surge (amplifier level - 1); 33 skill damage
 *   +10%; 34 debuff damage +15%; 35 debuff duration +15%.</li>
 *   <li>Class skill: 37 skill damage +4%; 38 weapon damage +5%; 39 max health +10%; 40 skill
 *   cooldown -5%; 41 weapon damage +4%; 42 skill damage +5% while its surge runs; 43 skill damage
 *   +10%; 44 armor and toughness +10%; 45 movement speed +5%.</li>
 *   <li>The class capstone (36 or 46), by the selected bonus: 1 combo strikes (attack damage
 *   x1.10); 2 War Drums.</li>
 * </ul>
 * Invested points are the points spent on nodes: level times the node's cost, with each class
 * pair counted once.
 */
public final class OneTalentBonuses {
    private static final int CAPSTONE_NODE_ID = 12;
    private static final int FIRST_PVE_NODE_ID = 13;
    private static final int LAST_PVE_NODE_ID = 26;
    private static final int MINING_SPEED_NODE_A = 13;
    private static final int VANILLA_EXPERIENCE_NODE_ID = 14;
    private static final int MINING_SPEED_NODE_B = 16;
    private static final int PVE_CHAIN_BREAK_NODE_ID = 17;
    private static final int MINING_SPEED_NODE_C = 18;
    private static final int BONUS_FORTUNE_NODE_ID = 19;
    private static final int MOB_EXPERIENCE_NODE_ID = 20;
    private static final int BONUS_LOOTING_NODE_ID = 21;
    private static final int BONE_MEAL_GROWTH_NODE_ID = 22;
    private static final int CROP_HOE_HARVEST_NODE_ID = 23;
    private static final int POTION_THREE_EFFECTS_NODE_ID = 26;
    private static final int POTION_TIER_THREE_NODE_ID = 47;
    private static final int CLASS_ATTACK_WEAPON_DAMAGE_NODE_ID = 27;
    private static final int CLASS_ATTACK_ARMOR_NODE_ID = 28;
    private static final int CLASS_ATTACK_HEALTH_NODE_ID = 29;
    private static final int CLASS_ATTACK_PRECISE_DAMAGE_NODE_ID = 30;
    private static final int CLASS_ATTACK_DRAW_SPEED_NODE_ID = 31;
    private static final int CLASS_ATTACK_WEAPON_SURGE_NODE_ID = 32;
    private static final int CLASS_ATTACK_SKILL_DAMAGE_NODE_ID = 33;
    private static final int CLASS_ATTACK_DEBUFF_DAMAGE_NODE_ID = 34;
    private static final int CLASS_ATTACK_DEBUFF_DURATION_NODE_ID = 35;
    private static final int CLASS_ATTACK_COMBO_STRIKES_NODE_ID = 36;
    private static final int CLASS_SKILL_SKILL_DAMAGE_NODE_ID = 37;
    private static final int CLASS_SKILL_WEAPON_DAMAGE_FLAT_NODE_ID = 38;
    private static final int CLASS_SKILL_HEALTH_NODE_ID = 39;
    private static final int CLASS_SKILL_COOLDOWN_REDUCTION_NODE_ID = 40;
    private static final int CLASS_SKILL_WEAPON_DAMAGE_NODE_ID = 41;
    private static final int CLASS_SKILL_SURGE_NODE_ID = 42;
    private static final int CLASS_SKILL_SECOND_SKILL_DAMAGE_NODE_ID = 43;
    private static final int CLASS_SKILL_ARMOR_TOUGHNESS_NODE_ID = 44;
    private static final int CLASS_SKILL_MOVEMENT_SPEED_NODE_ID = 45;
    private static final int CLASS_SKILL_CAPSTONE_NODE_ID = 46;

    private static final int CAPSTONE_MELEE_MASTERY = 1;
    private static final int CAPSTONE_ARROW_MASTERY = 2;
    private static final int CLASS_CAPSTONE_COMBO_STRIKES = 1;
    private static final int CLASS_CAPSTONE_WAR_DRUMS = 2;

    private static final float RED_ALL_ATTACK_PER_LEVEL = 0.02F;
    private static final float RED_MELEE_ATTACK_PER_LEVEL = 0.03F;
    private static final float RED_RANGED_ATTACK_PER_LEVEL = 0.03F;
    private static final float RED_HEALTH_PER_LEVEL = 0.02F;
    private static final float RED_ARMOR_PER_LEVEL = 0.03F;
    private static final float RED_EFFECT_RESISTANCE_PER_LEVEL = 0.04F;
    private static final float RED_INCOMING_HEALING_PER_LEVEL = 0.04F;
    private static final float CAPSTONE_MELEE_MASTERY_BONUS = 0.10F;
    private static final float CAPSTONE_ARROW_SPEED_BONUS = 0.15F;
    private static final float CAPSTONE_SKILL_SURGE_ATTACK_BONUS = 0.15F;

    private static final float PVP_INVESTED_FLAT_DAMAGE_PER_POINT = 0.05F;
    private static final float PVE_INVESTED_HEALTH_PER_POINT = 0.25F;

    private static final float MINING_SPEED_PER_LEVEL = 0.05F;
    private static final float VANILLA_EXPERIENCE_PER_LEVEL = 0.05F;
    private static final float MOB_EXPERIENCE_PER_LEVEL = 0.10F;
    private static final float PLANT_GROWTH_CHANCE_PER_LEVEL = 0.15F;

    private static final float CLASS_WEAPON_DAMAGE_PER_LEVEL = 0.04F;
    private static final float CLASS_SKILL_WEAPON_DAMAGE_FLAT = 0.05F;
    private static final float CLASS_ARMOR_BONUS = 0.10F;
    private static final float CLASS_HEALTH_BONUS = 0.10F;
    /**
     * The precise-hit bonus every player has; node 30 raises it. It matches the "1.0 base + 0.5
     * precise" sum of the damage mixins.
     */
    private static final float BASE_PRECISE_DAMAGE_BONUS = 0.5F;
    private static final float PRECISE_DAMAGE_PER_LEVEL = 0.10F;
    private static final float DRAW_SPEED_PER_LEVEL = 0.05F;
    private static final float CLASS_SKILL_DAMAGE_BONUS = 0.10F;
    private static final float CLASS_SKILL_DAMAGE_PER_LEVEL = 0.04F;
    private static final float CLASS_SKILL_SURGE_DAMAGE_PER_LEVEL = 0.05F;
    private static final float DEBUFF_DAMAGE_BONUS = 0.15F;
    private static final float DEBUFF_DURATION_BONUS = 0.15F;
    private static final float COOLDOWN_REDUCTION_PER_LEVEL = 0.05F;
    private static final float MOVEMENT_SPEED_BONUS = 0.05F;
    private static final float COMBO_STRIKES_MULTIPLIER = 1.10F;

    private OneTalentBonuses() {
    }

    // ── Skill use ───────────────────────────────────────────────────────

    /**
     * Called by every class skill and weapon active when it fires. It starts the PvP capstone
     * surge and the class skill surge (each checks its own node, choice and cooldown) and the War
     * Drums pulse.
     */
    public static void onSkillUsed(class_3222 player) {
        if (!hasServer(player)) {
            return;
        }
        OneTalentState state = OneTalentState.get(player.method_5682());
        state.triggerCapstoneSkillSurge(player);
        state.triggerClassSkillSurge(player);
        ClassSkillTalentHooks.onSkillUsed(player);
    }

    // ── Invested points ─────────────────────────────────────────────────

    /**
     * PvP points spent on nodes 0..12.
     */
    public static int getInvestedPvpPoints(class_3222 player) {
        if (!hasServer(player)) {
            return 0;
        }
        int[] nodes = nodes(player);
        int sum = 0;
        for (int nodeId = 0; nodeId <= CAPSTONE_NODE_ID; nodeId++) {
            sum += nodes[nodeId] * getUpgradeCost(nodeId);
        }
        return sum;
    }

    /**
     * PvE points spent on nodes 13..26 and 47.
     */
    public static int getInvestedPvePoints(class_3222 player) {
        if (!hasServer(player)) {
            return 0;
        }
        int[] nodes = nodes(player);
        int sum = nodes[POTION_TIER_THREE_NODE_ID] * getUpgradeCost(POTION_TIER_THREE_NODE_ID);
        for (int nodeId = FIRST_PVE_NODE_ID; nodeId <= LAST_PVE_NODE_ID; nodeId++) {
            sum += nodes[nodeId] * getUpgradeCost(nodeId);
        }
        return sum;
    }

    /**
     * Class (blue) points spent. The attack and skill nodes are mirrored pairs bought once, so only
     * the attack side 27..36 is counted.
     */
    public static int getInvestedBlueClassPoints(class_3222 player) {
        if (!hasServer(player)) {
            return 0;
        }
        int[] nodes = nodes(player);
        int sum = 0;
        for (int nodeId = CLASS_ATTACK_WEAPON_DAMAGE_NODE_ID; nodeId <= CLASS_ATTACK_COMBO_STRIKES_NODE_ID; nodeId++) {
            int pairedId = nodeId + (CLASS_SKILL_SKILL_DAMAGE_NODE_ID - CLASS_ATTACK_WEAPON_DAMAGE_NODE_ID);
            sum += Math.max(nodes[nodeId], nodes[pairedId]) * getUpgradeCost(nodeId);
        }
        return sum;
    }

    /**
     * Flat melee damage added to the base of every melee hit: 0.05 per invested PvP point.
     */
    public static float getPvpInvestmentMeleeDamageBonus(class_3222 player) {
        return getInvestedPvpPoints(player) * PVP_INVESTED_FLAT_DAMAGE_PER_POINT;
    }

    /**
     * Flat ranged damage added to the base of every projectile hit: 0.05 per invested PvP point.
     */
    public static float getPvpInvestmentRangedDamageBonus(class_3222 player) {
        return getInvestedPvpPoints(player) * PVP_INVESTED_FLAT_DAMAGE_PER_POINT;
    }

    /**
     * Flat max health: 0.25 per invested PvE point.
     */
    public static float getPveInvestmentBaseHealthBonus(class_3222 player) {
        return getInvestedPvePoints(player) * PVE_INVESTED_HEALTH_PER_POINT;
    }

    // ── Stats (fractions) ───────────────────────────────────────────────

    public static float getHealthBonus(class_3222 player) {
        if (!hasServer(player)) {
            return 0.0F;
        }
        float bonus = level(player, 3) * RED_HEALTH_PER_LEVEL;
        if (isClassAttackBranch(player) && level(player, CLASS_ATTACK_HEALTH_NODE_ID) > 0) {
            bonus += CLASS_HEALTH_BONUS;
        }
        if (isClassSkillBranch(player) && level(player, CLASS_SKILL_HEALTH_NODE_ID) > 0) {
            bonus += CLASS_HEALTH_BONUS;
        }
        return bonus;
    }

    /**
     * Scales armor and, through the stats mixin, armor toughness.
     */
    public static float getArmorBonus(class_3222 player) {
        if (!hasServer(player)) {
            return 0.0F;
        }
        float bonus = level(player, 4) * RED_ARMOR_PER_LEVEL;
        if (isClassAttackBranch(player) && level(player, CLASS_ATTACK_ARMOR_NODE_ID) > 0) {
            bonus += CLASS_ARMOR_BONUS;
        }
        if (isClassSkillBranch(player) && level(player, CLASS_SKILL_ARMOR_TOUGHNESS_NODE_ID) > 0) {
            bonus += CLASS_ARMOR_BONUS;
        }
        return bonus;
    }

    /**
     * Skill damage: nodes 33 (attack side), 37 and 43 (skill side), plus node 42's bonus while its
     * surge runs.
     */
    public static float getSkillDamageBonus(class_3222 player) {
        if (!hasServer(player)) {
            return 0.0F;
        }
        float bonus = 0.0F;
        if (isClassAttackBranch(player) && level(player, CLASS_ATTACK_SKILL_DAMAGE_NODE_ID) > 0) {
            bonus += CLASS_SKILL_DAMAGE_BONUS;
        }
        if (isClassSkillBranch(player)) {
            bonus += level(player, CLASS_SKILL_SKILL_DAMAGE_NODE_ID) * CLASS_SKILL_DAMAGE_PER_LEVEL;
            if (level(player, CLASS_SKILL_SECOND_SKILL_DAMAGE_NODE_ID) > 0) {
                bonus += CLASS_SKILL_DAMAGE_BONUS;
            }
            // hasClassSkillSurge checks the class and node 42 itself.
            if (OneTalentState.get(player.method_5682()).hasClassSkillSurge(player)) {
                bonus += level(player, CLASS_SKILL_SURGE_NODE_ID) * CLASS_SKILL_SURGE_DAMAGE_PER_LEVEL;
            }
        }
        return bonus;
    }

    /**
     * Added to both melee and ranged weapon damage. The skill-surge capstone adds its bonus here
     * while the surge runs.
     */
    public static float getAllAttackBonus(class_3222 player) {
        if (!hasServer(player)) {
            return 0.0F;
        }
        float bonus = (level(player, 0) + level(player, 5)) * RED_ALL_ATTACK_PER_LEVEL;
        // hasCapstoneSkillSurge checks the capstone node and choice 3 itself.
        if (OneTalentState.get(player.method_5682()).hasCapstoneSkillSurge(player)) {
            bonus += CAPSTONE_SKILL_SURGE_ATTACK_BONUS;
        }
        return bonus;
    }

    public static float getMeleeAttackBonus(class_3222 player) {
        if (!hasServer(player)) {
            return 0.0F;
        }
        float bonus = (level(player, 1) + level(player, 6) + level(player, 10)) * RED_MELEE_ATTACK_PER_LEVEL;
        if (getCapstoneChoice(player) == CAPSTONE_MELEE_MASTERY) {
            bonus += CAPSTONE_MELEE_MASTERY_BONUS;
        }
        return bonus;
    }

    public static float getRangedAttackBonus(class_3222 player) {
        if (!hasServer(player)) {
            return 0.0F;
        }
        return (level(player, 2) + level(player, 7) + level(player, 11)) * RED_RANGED_ATTACK_PER_LEVEL;
    }

    public static float getClassAttackWeaponDamageBonus(class_3222 player) {
        if (!hasServer(player) || !isClassAttackBranch(player)) {
            return 0.0F;
        }
        return level(player, CLASS_ATTACK_WEAPON_DAMAGE_NODE_ID) * CLASS_WEAPON_DAMAGE_PER_LEVEL;
    }

    /**
     * Node 41 per level plus node 38's fixed part.
     */
    public static float getClassSkillWeaponDamageBonus(class_3222 player) {
        if (!hasServer(player) || !isClassSkillBranch(player)) {
            return 0.0F;
        }
        float bonus = level(player, CLASS_SKILL_WEAPON_DAMAGE_NODE_ID) * CLASS_WEAPON_DAMAGE_PER_LEVEL;
        if (level(player, CLASS_SKILL_WEAPON_DAMAGE_FLAT_NODE_ID) > 0) {
            bonus += CLASS_SKILL_WEAPON_DAMAGE_FLAT;
        }
        return bonus;
    }

    /**
     * Attack speed and the draw or reload speed of bows and crossbows.
     */
    public static float getClassAttackDrawSpeedBonus(class_3222 player) {
        if (!hasServer(player) || !isClassAttackBranch(player)) {
            return 0.0F;
        }
        return level(player, CLASS_ATTACK_DRAW_SPEED_NODE_ID) * DRAW_SPEED_PER_LEVEL;
    }

    public static float getClassSkillMovementSpeedBonus(class_3222 player) {
        if (!hasServer(player) || !isClassSkillBranch(player)) {
            return 0.0F;
        }
        return level(player, CLASS_SKILL_MOVEMENT_SPEED_NODE_ID) > 0 ? MOVEMENT_SPEED_BONUS : 0.0F;
    }

    public static float getEffectResistanceBonus(class_3222 player) {
        if (!hasServer(player)) {
            return 0.0F;
        }
        return level(player, 8) * RED_EFFECT_RESISTANCE_PER_LEVEL;
    }

    public static float getIncomingHealingBonus(class_3222 player) {
        if (!hasServer(player)) {
            return 0.0F;
        }
        return level(player, 9) * RED_INCOMING_HEALING_PER_LEVEL;
    }

    // ── Damage multipliers ──────────────────────────────────────────────

    /**
     * Added to the damage multiplier of a precise hit: 0.5 for everyone, plus 0.1 per level of
     * node 30 for the attack-branch classes. It does not depend on a server, so it stays 0.5
     * without one.
     */
    public static float getPreciseDamageMultiplier(class_3222 player) {
        if (!hasServer(player) || !isClassAttackBranch(player)) {
            return BASE_PRECISE_DAMAGE_BONUS;
        }
        return BASE_PRECISE_DAMAGE_BONUS + level(player, CLASS_ATTACK_PRECISE_DAMAGE_NODE_ID) * PRECISE_DAMAGE_PER_LEVEL;
    }

    /**
     * Multiplies the whole hit: 1.10 with the combo-strikes class capstone, otherwise 1.
     */
    public static float getComboStrikesAttackMultiplier(class_3222 player) {
        if (!hasServer(player)) {
            return 1.0F;
        }
        return getClassCapstoneChoice(player) == CLASS_CAPSTONE_COMBO_STRIKES ? COMBO_STRIKES_MULTIPLIER : 1.0F;
    }

    /**
     * Outgoing debuff damage, node 34 (attack side).
     */
    public static float getDebuffDamageBonus(class_3222 player) {
        if (!hasServer(player) || !isClassAttackBranch(player)) {
            return 0.0F;
        }
        return level(player, CLASS_ATTACK_DEBUFF_DAMAGE_NODE_ID) > 0 ? DEBUFF_DAMAGE_BONUS : 0.0F;
    }

    /**
     * Outgoing debuff duration, node 35 (attack side).
     */
    public static float getDebuffDurationBonus(class_3222 player) {
        if (!hasServer(player) || !isClassAttackBranch(player)) {
            return 0.0F;
        }
        return level(player, CLASS_ATTACK_DEBUFF_DURATION_NODE_ID) > 0 ? DEBUFF_DURATION_BONUS : 0.0F;
    }

    /**
     * Node 40 cuts 5% per level off a class skill cooldown. Example: 200 ticks at level 3 give
     * 170. A positive cooldown never drops below 1 tick.
     */
    public static int applyClassSkillCooldownReduction(class_3222 player, int cooldownTicks) {
        if (!hasServer(player) || !isClassSkillBranch(player) || cooldownTicks <= 0) {
            return cooldownTicks;
        }
        float reduction = level(player, CLASS_SKILL_COOLDOWN_REDUCTION_NODE_ID) * COOLDOWN_REDUCTION_PER_LEVEL;
        return Math.max(1, Math.round(cooldownTicks * (1.0F - reduction)));
    }

    // ── Capstones and class talents ─────────────────────────────────────

    public static boolean hasCapstoneArrowMasteryBonus(class_3222 player) {
        return hasServer(player) && getCapstoneChoice(player) == CAPSTONE_ARROW_MASTERY;
    }

    /**
     * Arrow speed comes with arrow mastery.
     */
    public static float getArrowSpeedBonus(class_3222 player) {
        return hasCapstoneArrowMasteryBonus(player) ? CAPSTONE_ARROW_SPEED_BONUS : 0.0F;
    }

    public static boolean hasClassAttackWeaponSurge(class_3222 player) {
        return hasServer(player)
            && isClassAttackBranch(player)
            && level(player, CLASS_ATTACK_WEAPON_SURGE_NODE_ID) > 0;
    }

    /**
     * Level 1 gives amplifier 0, level 3 gives 2; -1 without the talent.
     */
    public static int getClassAttackWeaponSurgeAmplifier(class_3222 player) {
        if (!hasClassAttackWeaponSurge(player)) {
            return -1;
        }
        return level(player, CLASS_ATTACK_WEAPON_SURGE_NODE_ID) - 1;
    }

    /**
     * War Drums from the class skill capstone (46).
     */
    public static boolean hasClassSkillWarDrums(class_3222 player) {
        return hasServer(player)
            && isClassSkillBranch(player)
            && getClassCapstoneChoice(player) == CLASS_CAPSTONE_WAR_DRUMS;
    }

    /**
     * War Drums from the class attack capstone (36).
     */
    public static boolean hasClassAttackWarDrums(class_3222 player) {
        return hasServer(player)
            && isClassAttackBranch(player)
            && getClassCapstoneChoice(player) == CLASS_CAPSTONE_WAR_DRUMS;
    }

    // ── PvE talents ─────────────────────────────────────────────────────

    public static float getMiningSpeedBonus(class_3222 player) {
        if (!hasServer(player)) {
            return 0.0F;
        }
        return miningSpeed(level(player, MINING_SPEED_NODE_A), level(player, MINING_SPEED_NODE_B), level(player, MINING_SPEED_NODE_C));
    }

    /**
     * The client's own player, from the last talent sync.
     */
    public static float getMiningSpeedBonus() {
        return miningSpeed(
            OneTalentClientState.getNodeLevel(MINING_SPEED_NODE_A),
            OneTalentClientState.getNodeLevel(MINING_SPEED_NODE_B),
            OneTalentClientState.getNodeLevel(MINING_SPEED_NODE_C)
        );
    }

    /**
     * Vanilla experience picked up.
     */
    public static float getVanillaExperienceBonus(class_3222 player) {
        if (!hasServer(player)) {
            return 0.0F;
        }
        return level(player, VANILLA_EXPERIENCE_NODE_ID) * VANILLA_EXPERIENCE_PER_LEVEL;
    }

    /**
     * Vanilla experience dropped by killed mobs.
     */
    public static float getMobKillExperienceBonus(class_3222 player) {
        if (!hasServer(player)) {
            return 0.0F;
        }
        return level(player, MOB_EXPERIENCE_NODE_ID) * MOB_EXPERIENCE_PER_LEVEL;
    }

    /**
     * Chance of one more growth step after a successful bone meal.
     */
    public static float getPlantGrowthBonus(class_3222 player) {
        if (!hasServer(player)) {
            return 0.0F;
        }
        return level(player, BONE_MEAL_GROWTH_NODE_ID) * PLANT_GROWTH_CHANCE_PER_LEVEL;
    }

    public static boolean hasCropHoeHarvest(class_3222 player) {
        return hasServer(player) && level(player, CROP_HOE_HARVEST_NODE_ID) > 0;
    }

    public static boolean hasBonusFortune(class_3222 player) {
        return hasServer(player) && level(player, BONUS_FORTUNE_NODE_ID) > 0;
    }

    public static boolean hasBonusLooting(class_3222 player) {
        return hasServer(player) && level(player, BONUS_LOOTING_NODE_ID) > 0;
    }

    // ── Helpers ─────────────────────────────────────────────────────────

    private static boolean hasServer(class_3222 player) {
        return player != null && player.method_5682() != null;
    }

    private static int level(class_3222 player, int nodeId) {
        return OneTalentState.get(player.method_5682()).getNodeLevel(player, nodeId);
    }

    private static int[] nodes(class_3222 player) {
        return OneTalentState.get(player.method_5682()).copyNodeLevels(player);
    }

    private static int getCapstoneChoice(class_3222 player) {
        return OneTalentState.get(player.method_5682()).getSelectedCapstoneBonus(player);
    }

    /**
     * Already 0 unless the player's class has a branch and a capstone of it is learned.
     */
    private static int getClassCapstoneChoice(class_3222 player) {
        return OneTalentState.get(player.method_5682()).getSelectedClassSkillCapstoneBonus(player);
    }

    private static float miningSpeed(int levelA, int levelB, int levelC) {
        return (levelA + levelB + levelC) * MINING_SPEED_PER_LEVEL;
    }

    // Same class ids as OneTalentState uses to open each branch.
    private static boolean isClassAttackBranch(class_3222 player) {
        String classId = RpgData.get(player).getClassId();
        return "valkyrie".equals(classId) || "samurai".equals(classId);
    }

    private static boolean isClassSkillBranch(class_3222 player) {
        String classId = RpgData.get(player).getClassId();
        return "exorcist".equals(classId) || "healer".equals(classId) || "archer".equals(classId);
    }

    // Same costs as OneTalentState charges per level.
    private static int getUpgradeCost(int nodeId) {
        if (nodeId == CLASS_ATTACK_COMBO_STRIKES_NODE_ID || nodeId == CLASS_SKILL_CAPSTONE_NODE_ID) {
            return 2;
        }
        if (nodeId == PVE_CHAIN_BREAK_NODE_ID
            || nodeId == BONUS_FORTUNE_NODE_ID
            || nodeId == BONUS_LOOTING_NODE_ID
            || nodeId == CROP_HOE_HARVEST_NODE_ID
            || nodeId == POTION_THREE_EFFECTS_NODE_ID
            || nodeId == POTION_TIER_THREE_NODE_ID) {
            return 2;
        }
        return 1;
    }
}
