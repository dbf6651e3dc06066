/*
 * Turns enchantment levels on item stacks into numeric bonuses and applies on-hit effects and
 * healing. getLevel reads the highest level of a key on a stack, fixed lists of mod and vanilla
 * items decide which stacks each bonus covers, and valueFromTable maps a level to a fraction. The
 * class_1893 Sharpness and Power levels on mod weapons become percentage multipliers, while
 * Desolator, stunning shot, stun and vampirism put effects on entities or heal the attacker.
 */
package heritage.enchant;

import heritage.ModEffects;
import heritage.ModEnchants;
import heritage.ModItems;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_5321;
import net.minecraft.class_6880;

public final class HeritageEnchantmentEffects {

    /**
     * Each table below is read by level through valueFromTable, which returns 0 before index 0 is
     * reached and repeats the last entry for higher levels; level 7 here therefore reads 0.30.
     */
    private static final float[] SHARPNESS_DAMAGE_BONUS = {
        0.00f, 0.10f, 0.15f, 0.20f, 0.25f, 0.30f
    };

    private static final float[] POWER_DAMAGE_BONUS = {
        0.00f, 0.11f, 0.165f, 0.21f, 0.265f, 0.32f
    };

    private static final float[] ATTACK_SPEED_BONUS = {
        0.00f, 0.08f, 0.12f
    };

    private static final float[] MAGIC_PROTECTION_BONUS = {
        0.00f, 0.04f, 0.08f, 0.12f, 0.16f
    };

    private static final float[] EFFECT_RESISTANCE_BONUS = {
        0.00f, 0.04f, 0.08f, 0.12f
    };

    private static final float[] ACCURACY_BONUS = {
        0.00f, 0.04f, 0.08f
    };

    private static final float[] MOB_EXPERIENCE_BONUS = {
        0.00f, 0.10f, 0.20f, 0.30f
    };

    private static final float[] ORE_EXPERIENCE_BONUS = {
        0.00f, 0.15f, 0.30f, 0.45f
    };

    /**
     * Read by the shred effect's amplifier plus one: amplifier 0 gives 0.04 and amplifier 2 or
     * more gives 0.12.
     */
    private static final float[] DESOLATOR_ARMOR_REDUCTION = {
        0.00f, 0.04f, 0.08f, 0.12f
    };

    private static final float[] VAMPIRISM_BONUS = {
        0.00f, 0.10f, 0.15f, 0.20f
    };

    /**
     * Flat values that do not scale with level; any positive level earns the whole amount.
     */
    private static final float HASTE_MINING_SPEED_BONUS = 0.20f;
    private static final float NETHER_MINER_ANCIENT_DEBRIS_CHANCE = 0.015f;

    /**
     * Effect durations in ticks, passed straight to class_1293.
     */
    private static final int DESOLATOR_DURATION_TICKS = 40;
    private static final int STUNNING_SHOT_DURATION_TICKS = 4;
    private static final int STUN_DURATION_TICKS = 20;

    private HeritageEnchantmentEffects() {
    }

    /**
     * Returns 0 for a null or empty stack; otherwise walks every enchantment entry of the stack
     * and keeps the highest level among entries matching key, or 0 if none match.
     */
    public static int getLevel(class_1799 stack, class_5321<class_1887> key) {
        if (stack == null || stack.method_7960()) {
            return 0;
        }

        int best = 0;

        for (class_6880<class_1887> enchantment : class_1890.method_57532(stack).method_57534()) {
            if (enchantment.method_40225(key)) {
                best = Math.max(best, class_1890.method_57532(stack).method_57536(enchantment));
            }
        }

        return best;
    }

    public static float applyDullnessDamagePenalty(class_1799 weaponStack, float damage) {
        // Pure pass-through so callers of this class can reach the curse penalty without importing
        // HeritageCurseEffects.
        return HeritageCurseEffects.applyDullnessDamagePenalty(weaponStack, damage);
    }

    /**
     * Swaps the flat bonus already inside vanillaDamageAmount for a percentage: at level 3, an
     * input of 10.0 loses 2.0 to give 8.0, then gains 20% for 9.6. Stacks off the mod melee list,
     * or with no level, come back unchanged.
     */
    public static float applyModMeleeSharpness(class_1799 weaponStack, float vanillaDamageAmount) {
        if (!isModMeleeWeapon(weaponStack)) {
            return vanillaDamageAmount;
        }

        int level = getLevel(weaponStack, class_1893.field_9118);
        if (level <= 0) {
            return vanillaDamageAmount;
        }

        // Clamped at zero so a small input cannot turn negative before it is scaled.
        float baseWithoutVanillaSharpness = Math.max(0.0f, vanillaDamageAmount - getVanillaSharpnessFlatBonus(level));
        return baseWithoutVanillaSharpness * (1.0f + getSharpnessDamageBonus(level));
    }

    /**
     * Expects a base with no flat bonus in it, so only the multiplier is applied: base 8.0 at
     * level 5 gives 10.4.
     */
    public static float applyModMeleeSharpnessToBase(class_1799 weaponStack, float baseDamage) {
        if (!isModMeleeWeapon(weaponStack)) {
            return baseDamage;
        }

        int level = getLevel(weaponStack, class_1893.field_9118);
        if (level <= 0) {
            return baseDamage;
        }

        return Math.max(0.0f, baseDamage) * (1.0f + getSharpnessDamageBonus(level));
    }

    public static double applyModMeleeSharpnessToBase(class_1799 weaponStack, double baseDamage) {
        // Narrows to float and reuses the float path, so the result has float precision.
        return applyModMeleeSharpnessToBase(weaponStack, (float) baseDamage);
    }

    /**
     * Same shape as the melee path, but reads class_1893.field_9103 and accepts only the mod
     * ranged list.
     */
    public static float applyModRangedPower(class_1799 weaponStack, float baseDamage) {
        if (!isModRangedWeapon(weaponStack)) {
            return baseDamage;
        }

        int level = getLevel(weaponStack, class_1893.field_9103);
        if (level <= 0) {
            return baseDamage;
        }

        return applyPowerLevel(baseDamage, level);
    }

    /**
     * Callers that already know the level can skip the stack lookup; 10.0 at level 2 gives 11.65,
     * and a negative base becomes 0 once level is positive.
     */
    public static float applyPowerLevel(float baseDamage, int level) {
        if (level <= 0) {
            return baseDamage;
        }

        return Math.max(0.0f, baseDamage) * (1.0f + getPowerDamageBonus(level));
    }

    /**
     * Only melee stacks qualify, and the bonus tops out at 0.12 from level 2 upward.
     */
    public static float getAttackSpeedBonus(class_1799 stack) {
        if (!isAnyMeleeWeapon(stack)) {
            return 0.0f;
        }

        return valueFromTable(ATTACK_SPEED_BONUS, getLevel(stack, ModEnchants.ATTACK_SPEED_KEY));
    }

    /**
     * Returns 0 for every stack; the argument is not read.
     */
    public static float getDamageResistanceBonus(class_1799 stack) {
        return 0.0f;
    }

    /**
     * No item-type check here or in getEffectResistanceBonus, so any stack carrying the
     * enchantment counts.
     */
    public static float getMagicProtectionBonus(class_1799 stack) {
        return valueFromTable(MAGIC_PROTECTION_BONUS, getLevel(stack, ModEnchants.MAGIC_PROTECTION_KEY));
    }

    public static float getEffectResistanceBonus(class_1799 stack) {
        return valueFromTable(EFFECT_RESISTANCE_BONUS, getLevel(stack, ModEnchants.EFFECT_RESISTANCE_KEY));
    }

    public static float getAccuracyBonus(class_1799 stack) {
        if (!isAnyWeapon(stack)) {
            return 0.0f;
        }

        return valueFromTable(ACCURACY_BONUS, getLevel(stack, ModEnchants.ACCURACY_KEY));
    }

    public static float getMobExperienceBonus(class_1799 stack) {
        if (!isAnyWeapon(stack)) {
            return 0.0f;
        }

        return valueFromTable(MOB_EXPERIENCE_BONUS, getLevel(stack, ModEnchants.MOB_EXPERIENCE_KEY));
    }

    public static float getOreExperienceBonus(class_1799 stack) {
        if (!isPickaxe(stack)) {
            return 0.0f;
        }

        return valueFromTable(ORE_EXPERIENCE_BONUS, getLevel(stack, ModEnchants.ORE_EXPERIENCE_KEY));
    }

    /**
     * Any positive level yields the same 0.20; level 1 and level 5 give equal bonuses.
     */
    public static float getHasteMiningSpeedBonus(class_1799 stack) {
        if (!isAnyMiningTool(stack)) {
            return 0.0f;
        }

        return getLevel(stack, ModEnchants.HASTE_KEY) > 0
            ? HASTE_MINING_SPEED_BONUS
            : 0.0f;
    }

    public static int getNetherMinerLevel(class_1799 stack) {
        if (!isPickaxe(stack)) {
            return 0;
        }

        return getLevel(stack, ModEnchants.NETHER_MINER_KEY);
    }

    /**
     * A flat 0.015 whenever getNetherMinerLevel is positive, which already requires a pickaxe.
     */
    public static float getNetherMinerAncientDebrisChance(class_1799 stack) {
        return getNetherMinerLevel(stack) > 0
            ? NETHER_MINER_ANCIENT_DEBRIS_CHANCE
            : 0.0f;
    }

    public static boolean hasMagicalSpectrum(class_1799 stack) {
        return isAnyWeapon(stack)
            && getLevel(stack, ModEnchants.MAGICAL_SPECTRUM_KEY) > 0;
    }

    public static int getDesolatorLevel(class_1799 stack) {
        if (!isAnyMeleeWeapon(stack)) {
            return 0;
        }

        // A weapon carrying Magical Spectrum reports Desolator level 0, so applyDesolator does
        // nothing for it.
        if (hasMagicalSpectrum(stack)) {
            return 0;
        }

        return getLevel(stack, ModEnchants.DESOLATOR_KEY);
    }

    /**
     * Reads the amplifier of the shred effect already on the target rather than any weapon, so the
     * reduction follows the last applied effect; the plus one turns amplifier into table index.
     */
    public static float getDesolatorArmorReduction(class_1309 target) {
        if (target == null || ModEffects.DESOLATOR_SHRED_ENTRY == null) {
            return 0.0f;
        }

        class_1293 effect = target.method_6112(ModEffects.DESOLATOR_SHRED_ENTRY);
        if (effect == null) {
            return 0.0f;
        }

        return valueFromTable(DESOLATOR_ARMOR_REDUCTION, effect.method_5578() + 1);
    }

    public static void applyDesolator(class_1309 target, class_1309 attacker, class_1799 weaponStack) {
        int level = getDesolatorLevel(weaponStack);

        // Level 0 covers non-melee stacks and Magical Spectrum weapons, so those hits add no
        // effect.
        if (level <= 0 || target == null || ModEffects.DESOLATOR_SHRED_ENTRY == null) {
            return;
        }

        // Amplifier is level minus one, capped at the last table entry: level 2 gives amplifier 1,
        // read back as index 2 (0.08); level 9 is capped to amplifier 2 (0.12).
        target.method_37222(new class_1293(
            ModEffects.DESOLATOR_SHRED_ENTRY,
            DESOLATOR_DURATION_TICKS,
            Math.max(0, Math.min(level, DESOLATOR_ARMOR_REDUCTION.length - 1) - 1),
            false,
            true,
            true
        ), attacker);
    }

    /**
     * Unlike the fixed item lists, any item that is an instance of class_1753 or class_1764
     * qualifies, subclasses included.
     */
    public static int getStunningShotLevel(class_1799 stack) {
        if (!isBowOrCrossbowWeapon(stack)) {
            return 0;
        }

        return getLevel(stack, ModEnchants.STUNNING_SHOT_KEY);
    }

    /**
     * No level is read here, so gating on getStunningShotLevel is up to the caller; each call
     * applies amplifier 0 for 4 ticks.
     */
    public static void applyStunningShot(class_1309 target, class_1309 attacker) {
        if (target == null || ModEffects.STUNNING_SHOT_ENTRY == null) {
            return;
        }

        target.method_37222(new class_1293(
            ModEffects.STUNNING_SHOT_ENTRY,
            STUNNING_SHOT_DURATION_TICKS,
            0,
            false,
            true,
            true
        ), attacker);
    }

    public static int getMeleeStunLevel(class_1799 stack) {
        if (!isAnyMeleeWeapon(stack)) {
            return 0;
        }

        return getLevel(stack, ModEnchants.STUN_KEY);
    }

    public static void tryApplyMeleeStun(class_1309 attacker, class_1309 target, class_1799 weaponStack) {
        int level = getMeleeStunLevel(weaponStack);

        if (level <= 0 || attacker == null || target == null || ModEffects.NECROTIC_STUN_ENTRY == null) {
            return;
        }

        // Continues only when the attacker's random float is below 0.10, a 10% chance per call at
        // any positive level; the level itself only gates the roll.
        if (attacker.method_59922().method_43057() >= 0.10f) {
            return;
        }

        target.method_37222(new class_1293(
            ModEffects.NECROTIC_STUN_ENTRY,
            STUN_DURATION_TICKS,
            0,
            false,
            true,
            true
        ), attacker);
    }

    public static int getVampirismLevel(class_1799 stack) {
        if (!isAnyWeapon(stack)) {
            return 0;
        }

        return getLevel(stack, ModEnchants.VAMPIRISM_KEY);
    }

    /**
     * Stack overloads resolve the level through getVampirismLevel, which yields 0 for anything not
     * on a weapon list, and then share the int-level path.
     */
    public static float getVampirismBonus(class_1799 stack) {
        return valueFromTable(VAMPIRISM_BONUS, getVampirismLevel(stack));
    }

    public static float getVampirismBonus(int level) {
        return valueFromTable(VAMPIRISM_BONUS, level);
    }

    public static void healVampirism(class_1309 attacker, class_1309 target, float targetDamageTaken, class_1799 weaponStack) {
        healVampirism(attacker, target, targetDamageTaken, getVampirismLevel(weaponStack));
    }

    /**
     * Heals the attacker by damage taken times the level's bonus; nothing happens for zero or
     * negative damage or a level with no bonus.
     */
    public static void healVampirism(class_1309 attacker, class_1309 target, float targetDamageTaken, int level) {
        if (attacker == null || targetDamageTaken <= 0.0f) {
            return;
        }

        float vampirism = getVampirismBonus(level);
        if (vampirism <= 0.0f) {
            return;
        }

        // A non-player target quarters the rate, while a player target or a null target keeps it
        // whole: 8.0 damage at level 2 against a non-player heals 8.0 * 0.15 * 0.25 = 0.3.
        if (target != null && !(target instanceof class_1657)) {
            vampirism *= 0.25f;
        }

        attacker.method_6025(targetDamageTaken * vampirism);
    }

    /**
     * Passing null as the target means these overloads always heal at the full, unquartered rate.
     */
    public static void healVampirism(class_1309 attacker, float targetDamageTaken, class_1799 weaponStack) {
        healVampirism(attacker, null, targetDamageTaken, weaponStack);
    }

    public static void healVampirism(class_1309 attacker, float targetDamageTaken, int level) {
        healVampirism(attacker, null, targetDamageTaken, level);
    }

    public static boolean hasHeldMagicalSpectrum(class_1799 mainHand, class_1799 offHand) {
        return hasMagicalSpectrum(mainHand) || hasMagicalSpectrum(offHand);
    }

    /**
     * Takes the larger of the two hands rather than their sum.
     */
    public static float getHeldAccuracyBonus(class_1799 mainHand, class_1799 offHand) {
        return Math.max(getAccuracyBonus(mainHand), getAccuracyBonus(offHand));
    }

    public static float getSharpnessDamageBonus(int level) {
        return valueFromTable(SHARPNESS_DAMAGE_BONUS, level);
    }

    public static float getPowerDamageBonus(int level) {
        return valueFromTable(POWER_DAMAGE_BONUS, level);
    }

    public static boolean isModWeapon(class_1799 stack) {
        return isModMeleeWeapon(stack) || isModRangedWeapon(stack);
    }

    public static boolean isAnyWeapon(class_1799 stack) {
        return isAnyMeleeWeapon(stack) || isAnyRangedWeapon(stack);
    }

    public static boolean isAnyMeleeWeapon(class_1799 stack) {
        return isModMeleeWeapon(stack) || isVanillaMeleeWeapon(stack);
    }

    public static boolean isAnyRangedWeapon(class_1799 stack) {
        return isModRangedWeapon(stack) || isVanillaRangedWeapon(stack);
    }

    public static boolean isBowOrCrossbowWeapon(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }

        return stack.method_7909() instanceof class_1753
            || stack.method_7909() instanceof class_1764;
    }

    public static boolean isAnyChestArmor(class_1799 stack) {
        return isModChestArmor(stack) || isVanillaChestArmor(stack);
    }

    public static boolean isAnyHeadArmor(class_1799 stack) {
        return isModHeadArmor(stack) || isVanillaHeadArmor(stack);
    }

    /**
     * ANCIENT_TRIDENT is on this list and on isModRangedWeapon, so it takes both the Sharpness and
     * the Power paths.
     */
    public static boolean isModMeleeWeapon(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }

        return stack.method_31574(ModItems.DANZLEIF_AND_TYRFING)
            || stack.method_31574(ModItems.MJOLNIR)
            || stack.method_31574(ModItems.NECROTIC_SCYTHE)
            || stack.method_31574(ModItems.GRIFFIN_SPEAR)
            || stack.method_31574(ModItems.SPIRIT_SPEAR)
            || stack.method_31574(ModItems.CRYSTAL_STAFF)
            || stack.method_31574(ModItems.ANCIENT_TRIDENT);
    }

    /**
     * field_8547 also appears in isVanillaRangedWeapon, and field_8406 through field_22025 also
     * form isAxe, so those stacks count under more than one predicate.
     */
    public static boolean isVanillaMeleeWeapon(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }

        return stack.method_31574(class_1802.field_8091)
            || stack.method_31574(class_1802.field_8528)
            || stack.method_31574(class_1802.field_8371)
            || stack.method_31574(class_1802.field_8845)
            || stack.method_31574(class_1802.field_8802)
            || stack.method_31574(class_1802.field_22022)
            || stack.method_31574(class_1802.field_8406)
            || stack.method_31574(class_1802.field_8062)
            || stack.method_31574(class_1802.field_8475)
            || stack.method_31574(class_1802.field_8825)
            || stack.method_31574(class_1802.field_8556)
            || stack.method_31574(class_1802.field_22025)
            || stack.method_31574(class_1802.field_8547)
            || stack.method_31574(class_1802.field_49814);
    }

    public static boolean isModChestArmor(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }

        return stack.method_31574(ModItems.AMETHYST_CHESTPLATE)
            || stack.method_31574(ModItems.ASTRAL_CHESTPLATE)
            || stack.method_31574(ModItems.FROST_CHESTPLATE)
            || stack.method_31574(ModItems.PHOENIX_CHESTPLATE);
    }

    public static boolean isVanillaChestArmor(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }

        return stack.method_31574(class_1802.field_8577)
            || stack.method_31574(class_1802.field_8873)
            || stack.method_31574(class_1802.field_8523)
            || stack.method_31574(class_1802.field_8678)
            || stack.method_31574(class_1802.field_8058)
            || stack.method_31574(class_1802.field_22028);
    }

    public static boolean isModHeadArmor(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }

        return stack.method_31574(ModItems.AMETHYST_HELMET)
            || stack.method_31574(ModItems.ASTRAL_HELMET)
            || stack.method_31574(ModItems.FROST_HELMET)
            || stack.method_31574(ModItems.PHOENIX_HELMET);
    }

    public static boolean isVanillaHeadArmor(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }

        return stack.method_31574(class_1802.field_8267)
            || stack.method_31574(class_1802.field_8283)
            || stack.method_31574(class_1802.field_8743)
            || stack.method_31574(class_1802.field_8862)
            || stack.method_31574(class_1802.field_8805)
            || stack.method_31574(class_1802.field_22027)
            || stack.method_31574(class_1802.field_8090);
    }

    /**
     * Union of four fixed lists; a stack on isAxe passes both this and isAnyMeleeWeapon.
     */
    public static boolean isAnyMiningTool(class_1799 stack) {
        return isPickaxe(stack) || isAxe(stack) || isShovel(stack) || isHoe(stack);
    }

    public static boolean isPickaxe(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }

        return stack.method_31574(class_1802.field_8647)
            || stack.method_31574(class_1802.field_8387)
            || stack.method_31574(class_1802.field_8403)
            || stack.method_31574(class_1802.field_8335)
            || stack.method_31574(class_1802.field_8377)
            || stack.method_31574(class_1802.field_22024);
    }

    public static boolean isAxe(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }

        return stack.method_31574(class_1802.field_8406)
            || stack.method_31574(class_1802.field_8062)
            || stack.method_31574(class_1802.field_8475)
            || stack.method_31574(class_1802.field_8825)
            || stack.method_31574(class_1802.field_8556)
            || stack.method_31574(class_1802.field_22025);
    }

    public static boolean isShovel(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }

        return stack.method_31574(class_1802.field_8876)
            || stack.method_31574(class_1802.field_8776)
            || stack.method_31574(class_1802.field_8699)
            || stack.method_31574(class_1802.field_8322)
            || stack.method_31574(class_1802.field_8250)
            || stack.method_31574(class_1802.field_22023);
    }

    public static boolean isHoe(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }

        return stack.method_31574(class_1802.field_8167)
            || stack.method_31574(class_1802.field_8431)
            || stack.method_31574(class_1802.field_8609)
            || stack.method_31574(class_1802.field_8303)
            || stack.method_31574(class_1802.field_8527)
            || stack.method_31574(class_1802.field_22026);
    }

    public static boolean isModRangedWeapon(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }

        return stack.method_31574(ModItems.PHOENIX_BOW)
            || stack.method_31574(ModItems.HEAVENLY_GUST_CROSSBOW)
            || stack.method_31574(ModItems.ANCIENT_TRIDENT);
    }

    public static boolean isVanillaRangedWeapon(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }

        return stack.method_31574(class_1802.field_8102)
            || stack.method_31574(class_1802.field_8399)
            || stack.method_31574(class_1802.field_8547);
    }

    private static float getVanillaSharpnessFlatBonus(int level) {
        if (level <= 0) {
            return 0.0f;
        }

        // 0.5 per level plus 0.5: level 1 gives 1.0, level 5 gives 3.0.
        return 0.5f * level + 0.5f;
    }

    /**
     * Zero and negative levels give 0, and any level at or past the table length reads the last
     * entry, so an oversized level never indexes out of bounds.
     */
    private static float valueFromTable(float[] table, int level) {
        if (level <= 0) {
            return 0.0f;
        }

        if (level >= table.length) {
            return table[table.length - 1];
        }

        return table[level];
    }
}
