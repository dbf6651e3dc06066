/*
 * Keeps a server player's attribute modifiers in line with their current talent bonuses,
 * enchantment bonuses and Weakness effect, recomputing them at the start of every player tick.
 * Each apply method follows the same cycle: look up one attribute, remove the modifier under its
 * fixed id, ask OneTalentBonuses (and sometimes HeritageEnchantmentEffects) for the current
 * amount, and add a fresh modifier only when that amount is positive. The remove-then-add cycle
 * stops bonuses from stacking across ticks and drops them as soon as the source falls to zero.
 * Health, armor and toughness bonuses are percentages turned into flat amounts through
 * getBaseWithoutOurModifier, while the other bonuses are added as given.
 */
package heritage.mixin;

import heritage.talents.one.OneTalentBonuses;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(net.minecraft.class_1657.class)
public abstract class PlayerEntityOneTalentStatsMixin {
    /**
     * Each id names one modifier slot on one attribute, so a later tick can remove exactly the
     * modifier it added before; two methods sharing an id on the same attribute would erase each
     * other's modifier.
     */
    @Unique
    private static final class_2960 YOURMOD_TALENT_HEALTH_ID = class_2960.method_60655("heritage", "one_talent_health_bonus");

    @Unique
    private static final class_2960 YOURMOD_PVE_INVESTED_BASE_HEALTH_ID = class_2960.method_60655("heritage", "one_talent_pve_invested_base_health_bonus");

    @Unique
    private static final class_2960 YOURMOD_PVP_INVESTED_MELEE_DAMAGE_ID = class_2960.method_60655("heritage", "one_talent_pvp_invested_melee_damage_bonus");

    @Unique
    private static final class_2960 YOURMOD_PVP_INVESTED_RANGED_DAMAGE_ID = class_2960.method_60655("heritage", "one_talent_pvp_invested_ranged_damage_bonus");

    @Unique
    private static final class_2960 YOURMOD_TALENT_ARMOR_ID = class_2960.method_60655("heritage", "one_talent_armor_bonus");

    @Unique
    private static final class_2960 YOURMOD_TALENT_TOUGHNESS_ID = class_2960.method_60655("heritage", "one_talent_toughness_bonus");

    @Unique
    private static final class_2960 YOURMOD_TALENT_SKILL_DAMAGE_ID = class_2960.method_60655("heritage", "one_talent_skill_damage_bonus");

    @Unique
    private static final class_2960 YOURMOD_TALENT_MELEE_DAMAGE_ID = class_2960.method_60655("heritage", "one_talent_melee_damage_bonus");

    @Unique
    private static final class_2960 YOURMOD_TALENT_RANGED_DAMAGE_ID = class_2960.method_60655("heritage", "one_talent_ranged_damage_bonus");

    @Unique
    private static final class_2960 YOURMOD_CLASS_ATTACK_SPEED_ID = class_2960.method_60655("heritage", "one_talent_class_attack_speed_bonus");

    @Unique
    private static final class_2960 YOURMOD_CLASS_SKILL_MOVEMENT_SPEED_ID = class_2960.method_60655("heritage",
            "one_talent_class_skill_movement_speed_bonus");

    @Unique
    private static final class_2960 YOURMOD_TALENT_EFFECT_RESISTANCE_ID = class_2960.method_60655("heritage", "one_talent_effect_resistance_bonus");

    @Unique
    private static final class_2960 YOURMOD_TALENT_HEALING_RECEIVED_ID = class_2960.method_60655("heritage", "one_talent_healing_received_bonus");

    /**
     * The Weakness penalties use their own ids on the melee and ranged weapon damage attributes,
     * so the talent damage methods, which clear only their own ids, leave the penalty in place.
     */
    @Unique
    private static final class_2960 YOURMOD_MELEE_WEAKNESS_ID = class_2960.method_60655("heritage", "melee_damage_weakness_penalty");

    @Unique
    private static final class_2960 YOURMOD_RANGED_WEAKNESS_ID = class_2960.method_60655("heritage", "ranged_damage_weakness_penalty");

    /**
     * Runs at the head of the player tick, so the modifiers are rebuilt before the rest of that
     * tick reads the attributes.
     */
    @Inject(method = "method_5773", at = @At("HEAD"))
    private void heritage$applyOneTalentStats(CallbackInfo ci) {
        net.minecraft.class_1657 self = (net.minecraft.class_1657) (Object) this;
        // Only server players are handled, so client-side player copies never get these modifiers
        // from here.
        if (!(self instanceof class_3222 player)) {
            return;
        }

        // The PvE flat health bonus goes in before applyHealthBonus, so the percent health bonus
        // is computed on a total that already includes it.
        applyPveInvestedBaseHealthBonus(player);
        applyHealthBonus(player);
        applyArmorBonus(player);
        applyToughnessBonus(player);
        applySkillDamageBonus(player);
        applyMeleeWeaponDamageBonus(player);
        applyRangedWeaponDamageBonus(player);
        applyClassAttackSpeedBonus(player);
        applyClassSkillMovementSpeedBonus(player);
        applyEffectResistanceBonus(player);
        applyHealingReceivedBonus(player);
        // Penalties come last and live under separate ids, so they add to the talent bonuses
        // instead of replacing them.
        applyWeaponDamagePenalties(player);
    }

    @Unique
    private static void applyPveInvestedBaseHealthBonus(class_3222 player) {
        net.minecraft.class_1324 attr = player.method_5996(net.minecraft.class_5134.field_23716);
        if (attr == null) {
            return;
        }

        // Removing first means that a bonus of zero or less leaves no modifier behind, which is
        // how the bonus is taken away.
        attr.method_6200(YOURMOD_PVE_INVESTED_BASE_HEALTH_ID);
        float bonus = OneTalentBonuses.getPveInvestmentBaseHealthBonus(player);
        if (bonus <= 0.0F) {
            return;
        }

        // Added as a flat amount to max health; for example, a bonus of 4 on 20 base health gives
        // 24.
        attr.method_26835(new net.minecraft.class_1322(
                YOURMOD_PVE_INVESTED_BASE_HEALTH_ID,
                bonus,
                net.minecraft.class_1322.class_1323.field_6328
        ));
    }

    @Unique
    private static void applyHealthBonus(class_3222 player) {
        net.minecraft.class_1324 attr = player.method_5996(net.minecraft.class_5134.field_23716);
        if (attr == null) {
            return;
        }

        attr.method_6200(YOURMOD_TALENT_HEALTH_ID);
        float bonusPercent = OneTalentBonuses.getHealthBonus(player);
        if (bonusPercent <= 0.0F) {
            return;
        }

        // Each caller removes its own modifier before calling this helper, so the lookup normally
        // finds nothing and the base is the attribute's current total; with 24 health and a
        // percent of 0.10 the bonus is 2.4, giving 26.4.
        double baseHealth = getBaseWithoutOurModifier(attr, YOURMOD_TALENT_HEALTH_ID);
        double bonus = baseHealth * bonusPercent;
        if (bonus <= 0.0) {
            return;
        }

        attr.method_26835(new net.minecraft.class_1322(
                YOURMOD_TALENT_HEALTH_ID,
                bonus,
                net.minecraft.class_1322.class_1323.field_6328
        ));
    }

    @Unique
    private static void applyArmorBonus(class_3222 player) {
        net.minecraft.class_1324 attr = player.method_5996(net.minecraft.class_5134.field_23724);
        if (attr == null) {
            return;
        }

        attr.method_6200(YOURMOD_TALENT_ARMOR_ID);
        float percent = OneTalentBonuses.getArmorBonus(player);
        if (percent <= 0.0F) {
            return;
        }

        // Same percent-to-flat conversion as health: 10 armor at a percent of 0.2 adds 2 armor.
        double baseArmor = getBaseWithoutOurModifier(attr, YOURMOD_TALENT_ARMOR_ID);
        double bonus = baseArmor * percent;
        if (bonus <= 0.0) {
            return;
        }

        attr.method_26835(new net.minecraft.class_1322(
                YOURMOD_TALENT_ARMOR_ID,
                bonus,
                net.minecraft.class_1322.class_1323.field_6328
        ));
    }

    @Unique
    private static void applyToughnessBonus(class_3222 player) {
        net.minecraft.class_1324 attr = player.method_5996(net.minecraft.class_5134.field_23725);
        if (attr == null) {
            return;
        }

        attr.method_6200(YOURMOD_TALENT_TOUGHNESS_ID);
        // Toughness scales by the same percentage that getArmorBonus returns for armor.
        float percent = OneTalentBonuses.getArmorBonus(player);
        if (percent <= 0.0F) {
            return;
        }

        double baseToughness = getBaseWithoutOurModifier(attr, YOURMOD_TALENT_TOUGHNESS_ID);
        double bonus = baseToughness * percent;
        if (bonus <= 0.0) {
            return;
        }

        attr.method_26835(new net.minecraft.class_1322(
                YOURMOD_TALENT_TOUGHNESS_ID,
                bonus,
                net.minecraft.class_1322.class_1323.field_6328
        ));
    }

    @Unique
    private static void applySkillDamageBonus(class_3222 player) {
        net.minecraft.class_1324 attr = player.method_5996(heritage.rpg.ModAttributes.SKILL_DAMAGE);
        if (attr == null) {
            return;
        }

        attr.method_6200(YOURMOD_TALENT_SKILL_DAMAGE_ID);
        float percent = OneTalentBonuses.getSkillDamageBonus(player);
        if (percent <= 0.0F) {
            return;
        }

        // The percent is added as a flat value to the skill damage attribute, so 0.15 raises that
        // attribute by exactly 0.15.
        attr.method_26835(new net.minecraft.class_1322(
                YOURMOD_TALENT_SKILL_DAMAGE_ID,
                percent,
                net.minecraft.class_1322.class_1323.field_6328
        ));
    }

    @Unique
    private static void applyMeleeWeaponDamageBonus(class_3222 player) {
        net.minecraft.class_1324 attr = player.method_5996(heritage.rpg.ModAttributes.MELEE_WEAPON_DAMAGE);
        if (attr == null) {
            return;
        }

        // Both the talent id and the PvP-invested id are cleared before recomputing; only the
        // talent id gets a new modifier below.
        attr.method_6200(YOURMOD_TALENT_MELEE_DAMAGE_ID);
        attr.method_6200(YOURMOD_PVP_INVESTED_MELEE_DAMAGE_ID);
        // Four sources add into one modifier; for example, 0.10 all-attack plus 0.05 melee plus 0
        // plus 0.05 gives 0.20 added to the melee weapon damage attribute.
        float percent = OneTalentBonuses.getAllAttackBonus(player)
                + OneTalentBonuses.getMeleeAttackBonus(player)
                + OneTalentBonuses.getClassAttackWeaponDamageBonus(player)
                + OneTalentBonuses.getClassSkillWeaponDamageBonus(player);
        if (percent > 0.0F) {
            attr.method_26835(new net.minecraft.class_1322(
                    YOURMOD_TALENT_MELEE_DAMAGE_ID,
                    percent,
                    net.minecraft.class_1322.class_1323.field_6328
            ));
        }
    }

    @Unique
    private static void applyRangedWeaponDamageBonus(class_3222 player) {
        net.minecraft.class_1324 attr = player.method_5996(heritage.rpg.ModAttributes.RANGED_WEAPON_DAMAGE);
        if (attr == null) {
            return;
        }

        attr.method_6200(YOURMOD_TALENT_RANGED_DAMAGE_ID);
        attr.method_6200(YOURMOD_PVP_INVESTED_RANGED_DAMAGE_ID);
        float percent = OneTalentBonuses.getAllAttackBonus(player)
                + OneTalentBonuses.getRangedAttackBonus(player)
                + OneTalentBonuses.getClassAttackWeaponDamageBonus(player)
                + OneTalentBonuses.getClassSkillWeaponDamageBonus(player);
        if (percent > 0.0F) {
            attr.method_26835(new net.minecraft.class_1322(
                    YOURMOD_TALENT_RANGED_DAMAGE_ID,
                    percent,
                    net.minecraft.class_1322.class_1323.field_6328
            ));
        }
    }

    @Unique
    private static void applyClassAttackSpeedBonus(class_3222 player) {
        net.minecraft.class_1324 attr = player.method_5996(net.minecraft.class_5134.field_23723);
        if (attr == null) {
            return;
        }

        attr.method_6200(YOURMOD_CLASS_ATTACK_SPEED_ID);
        // Combines the class draw-speed talent with the attack-speed enchantment bonus of whatever
        // is in the main hand, so switching items changes the bonus on the next tick.
        float bonus = OneTalentBonuses.getClassAttackDrawSpeedBonus(player)
                + heritage.enchant.HeritageEnchantmentEffects.getAttackSpeedBonus(player.method_6047());
        if (bonus <= 0.0F) {
            return;
        }

        // Uses the multiply-total operation rather than flat addition, so a bonus of 0.1 scales
        // the final attack speed by 1.1.
        attr.method_26835(new net.minecraft.class_1322(
                YOURMOD_CLASS_ATTACK_SPEED_ID,
                bonus,
                net.minecraft.class_1322.class_1323.field_6331
        ));
    }

    @Unique
    private static void applyClassSkillMovementSpeedBonus(class_3222 player) {
        net.minecraft.class_1324 attr = player.method_5996(net.minecraft.class_5134.field_23719);
        if (attr == null) {
            return;
        }

        attr.method_6200(YOURMOD_CLASS_SKILL_MOVEMENT_SPEED_ID);
        float bonus = OneTalentBonuses.getClassSkillMovementSpeedBonus(player);
        if (bonus <= 0.0F) {
            return;
        }

        // Also multiplies the total, so a bonus of 0.2 turns a movement speed of 0.1 into 0.12.
        attr.method_26835(new net.minecraft.class_1322(
                YOURMOD_CLASS_SKILL_MOVEMENT_SPEED_ID,
                bonus,
                net.minecraft.class_1322.class_1323.field_6331
        ));
    }


    @Unique
    private static void applyEffectResistanceBonus(class_3222 player) {
        net.minecraft.class_1324 attr = player.method_5996(heritage.rpg.ModAttributes.EFFECT_RESISTANCE);
        if (attr == null) {
            return;
        }

        attr.method_6200(YOURMOD_TALENT_EFFECT_RESISTANCE_ID);
        // The enchantment part is read only from the item in the head equipment slot.
        float bonus = OneTalentBonuses.getEffectResistanceBonus(player)
                + heritage.enchant.HeritageEnchantmentEffects.getEffectResistanceBonus(player.method_6118(net.minecraft.class_1304.field_6169));
        if (bonus <= 0.0F) {
            return;
        }

        attr.method_26835(new net.minecraft.class_1322(
                YOURMOD_TALENT_EFFECT_RESISTANCE_ID,
                bonus,
                net.minecraft.class_1322.class_1323.field_6328
        ));
    }

    @Unique
    private static void applyHealingReceivedBonus(class_3222 player) {
        net.minecraft.class_1324 attr = player.method_5996(heritage.rpg.ModAttributes.HEALING_RECEIVED);
        if (attr == null) {
            return;
        }

        attr.method_6200(YOURMOD_TALENT_HEALING_RECEIVED_ID);
        float bonus = OneTalentBonuses.getIncomingHealingBonus(player);
        if (bonus <= 0.0F) {
            return;
        }

        attr.method_26835(new net.minecraft.class_1322(
                YOURMOD_TALENT_HEALING_RECEIVED_ID,
                bonus,
                net.minecraft.class_1322.class_1323.field_6328
        ));
    }

    @Unique
    private static void applyWeaponDamagePenalties(class_3222 player) {
        net.minecraft.class_1324 meleeAttr = player.method_5996(heritage.rpg.ModAttributes.MELEE_WEAPON_DAMAGE);
        net.minecraft.class_1324 rangedAttr = player.method_5996(heritage.rpg.ModAttributes.RANGED_WEAPON_DAMAGE);

        if (meleeAttr != null) {
            meleeAttr.method_6200(YOURMOD_MELEE_WEAKNESS_ID);
        }
        if (rangedAttr != null) {
            rangedAttr.method_6200(YOURMOD_RANGED_WEAKNESS_ID);
        }

        // With no Weakness effect the penalties were already removed above and stay off.
        net.minecraft.class_1293 weakness = player.method_6112(net.minecraft.class_1294.field_5911);
        if (weakness == null) {
            return;
        }

        // The penalty grows by 0.20 per level: amplifier 0 gives -0.20, and amplifier 1 gives
        // -0.40 on both weapon damage attributes.
        double penalty = -(0.20D * (weakness.method_5578() + 1));
        if (meleeAttr != null) {
            meleeAttr.method_26835(new net.minecraft.class_1322(
                    YOURMOD_MELEE_WEAKNESS_ID,
                    penalty,
                    net.minecraft.class_1322.class_1323.field_6328
            ));
        }
        if (rangedAttr != null) {
            rangedAttr.method_26835(new net.minecraft.class_1322(
                    YOURMOD_RANGED_WEAKNESS_ID,
                    penalty,
                    net.minecraft.class_1322.class_1323.field_6328
            ));
        }
    }

    /**
     * Returns the attribute's current value minus this method's own flat modifier, if one is
     * present, clamped at zero.
     */
    @Unique
    private static double getBaseWithoutOurModifier(net.minecraft.class_1324 attr, class_2960 ourModifierId) {
        double value = attr.method_6194();
        net.minecraft.class_1322 ours = attr.method_6199(ourModifierId);
        // Only a flat add-value modifier is subtracted; a modifier under this id that used another
        // operation would stay in the returned value.
        if (ours != null && ours.comp_2450() == net.minecraft.class_1322.class_1323.field_6328) {
            value -= ours.comp_2449();
        }
        // The clamp keeps a negative total from producing a negative bonus; callers also skip
        // adding when the product is zero or less.
        return Math.max(0.0D, value);
    }
}
