package heritage.rpg.combat;

import heritage.ModEffects;
import heritage.enchant.HeritageEnchantmentEffects;
import heritage.rpg.abilities.exorcist.ExorcistPassiveMark;
import heritage.rpg.abilities.valkyrie.ValkyrieLegionBuffs;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_5134;
import net.minecraft.class_8103;
import net.minecraft.class_8111;

/**
 * The mod's own defences, applied to the raw amount at the head of the damage call
 * (mixin/LivingEntityDamageMixin), before vanilla armor, enchantments and absorption.
 *
 * - Magic damage (the magic and indirect magic types) is multiplied by 1 − magic resistance.
 *   Resistance is the Magic Protection enchantment on the worn armor plus the Valkyrie legion
 *   bonus, less the Exorcist mark reduction and Necrotic magic vulnerability; below zero it
 *   raises the damage.
 * - Damage that armor reduces is raised so that, after vanilla armor, it deals what it would
 *   against the armor left by Desolator shred and with the Valkyrie legion toughness bonus.
 */
public final class HeritageDamageSystem {
    /**
     * Magic resistance removed per level of Necrotic magic vulnerability (amplifier 0 is 0.20).
     */
    private static final float NECROTIC_MAGIC_VULNERABILITY_PER_LEVEL = 0.20F;

    /**
     * Halvings used by the searches below; 30 leaves an error far below a hundredth of a point.
     */
    private static final int SEARCH_STEPS = 30;

    private static final class_1304[] ARMOR_SLOTS = {
        class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166
    };

    private HeritageDamageSystem() {
    }

    /**
     * Returns the amount to pass on to vanilla damage handling. Null arguments and non-positive
     * amounts come back unchanged.
     */
    public static float applyRpgDefenses(class_1309 target, class_1282 source, float amount) {
        if (target == null || source == null || amount <= 0.0F) {
            return amount;
        }
        if (isMagic(source)) {
            return amount * getMagicDamageMultiplier(target);
        }
        if (!source.method_48789(class_8103.field_42241)) {
            return applyArmorModifiers(target, amount);
        }
        return amount;
    }

    /**
     * The amount applyRpgDefenses would return, without dealing anything. Both are free of side
     * effects, so this is the same computation.
     */
    public static float estimateFinalDamageAfterRpgDefenses(class_1309 target, class_1282 source, float amount) {
        return applyRpgDefenses(target, source, amount);
    }

    /**
     * Inverse of applyRpgDefenses: the raw amount, at most currentRaw, whose defended amount is
     * targetFinal. applyRpgDefenses never falls as the raw amount grows, so a halving search over
     * 0..currentRaw finds it. If currentRaw itself gives no more than targetFinal, currentRaw is
     * returned.
     */
    public static float findRawAmountForFinalDamage(class_1309 target, class_1282 source, float targetFinal, float currentRaw) {
        if (targetFinal <= 0.0F || currentRaw <= 0.0F) {
            return 0.0F;
        }
        if (applyRpgDefenses(target, source, currentRaw) <= targetFinal) {
            return currentRaw;
        }
        float low = 0.0F;
        float high = currentRaw;
        for (int i = 0; i < SEARCH_STEPS; i++) {
            float mid = (low + high) * 0.5F;
            if (applyRpgDefenses(target, source, mid) < targetFinal) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return high;
    }

    private static boolean isMagic(class_1282 source) {
        return source.method_49708(class_8111.field_42349) || source.method_49708(class_8111.field_42329);
    }

    /**
     * Example: Magic Protection II and IV on two pieces (0.08 + 0.16) with 2 mark stacks at
     * Sanctified Flame rank 5 (0.12) leave 0.12 resistance, so 10 magic damage becomes 8.8.
     */
    private static float getMagicDamageMultiplier(class_1309 target) {
        double resistance = 0.0D;
        for (class_1304 slot : ARMOR_SLOTS) {
            resistance += HeritageEnchantmentEffects.getMagicProtectionBonus(target.method_6118(slot));
        }
        resistance += ValkyrieLegionBuffs.getMagicResistanceBonus(target);
        resistance -= ExorcistPassiveMark.getMagicResistanceReductionPct(target);
        resistance -= getNecroticMagicVulnerability(target);
        return (float) Math.max(0.0D, 1.0D - resistance);
    }

    private static float getNecroticMagicVulnerability(class_1309 target) {
        if (ModEffects.NECROTIC_MAGIC_VULNERABILITY == null) {
            return 0.0F;
        }
        class_1293 effect = target.method_6112(ModEffects.NECROTIC_MAGIC_VULNERABILITY);
        if (effect == null) {
            return 0.0F;
        }
        return NECROTIC_MAGIC_VULNERABILITY_PER_LEVEL * (effect.method_5578() + 1);
    }

    /**
     * Vanilla armor keeps working on the result, so the amount is raised until vanilla armor
     * leaves what the shredded armor and the extra toughness would have left. Example: 10 damage
     * against 20 armor with 0.12 shred: 17.6 armor would leave 4.96, so about 11.5 is passed on,
     * which 20 armor cuts to 4.96.
     */
    private static float applyArmorModifiers(class_1309 target, float amount) {
        float shred = HeritageEnchantmentEffects.getDesolatorArmorReduction(target);
        float toughnessBonus = ValkyrieLegionBuffs.getArmorToughnessBonus(target);
        if (shred <= 0.0F && toughnessBonus == 0.0F) {
            return amount;
        }

        float armor = (float) target.method_45325(class_5134.field_23724);
        float toughness = (float) target.method_45325(class_5134.field_23725);
        float wanted = getDamageLeftAfterArmor(amount,
                armor * (1.0F - Math.min(1.0F, shred)),
                Math.max(0.0F, toughness + toughnessBonus));
        if (armor <= 0.0F) {
            return wanted;
        }

        // Armor removes at most 80% (20 armor points), so vanilla leaves at least a fifth of any
        // amount; five times the wanted result is always enough.
        float low = 0.0F;
        float high = wanted * 5.0F;
        for (int i = 0; i < SEARCH_STEPS; i++) {
            float mid = (low + high) * 0.5F;
            if (getDamageLeftAfterArmor(mid, armor, toughness) < wanted) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return high;
    }

    /**
     * Vanilla's armor formula (DamageUtil.getDamageLeft), without the Breach enchantment.
     */
    private static float getDamageLeftAfterArmor(float damage, float armor, float toughness) {
        float toughnessFactor = 2.0F + toughness / 4.0F;
        float value = armor - damage / toughnessFactor;
        float effectiveArmor = value < armor * 0.2F ? armor * 0.2F : Math.min(value, 20.0F);
        return damage * (1.0F - effectiveArmor / 25.0F);
    }
}
