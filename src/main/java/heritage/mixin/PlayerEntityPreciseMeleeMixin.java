/*
 * Rewrites the damage a server player's melee attack deals by wrapping the attack's call to the
 * target's damage method. The incoming amount gets main-hand sharpness and a PvP flat bonus, then
 * a multiplier built from the weapon damage attribute, a precise-hit roll, falling criticals and
 * several class passives, then combo and dullness scaling. A precise hit with Mjolnir may be
 * handled entirely by its own handler and skip the normal damage call. After a landed hit the code
 * measures the health actually lost and runs on-hit effects: vampirism, stun, class hooks, trident
 * and griffin passives. The Samurai mark flag is set before the damage call and cleared on the
 * Mjolnir and failed-hit paths.
 */
package heritage.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import heritage.ModEffects;
import heritage.ModItems;
import heritage.api.PreciseHitUtil;
import heritage.enchant.HeritageEnchantmentEffects;
import heritage.rpg.WeaponDamageAttributeUtil;
import heritage.rpg.abilities.samurai.SamuraiBladeDisciplinePassive;
import heritage.rpg.abilities.samurai.SamuraiCriticalMarkPassive;
import heritage.rpg.abilities.samurai.SamuraiDamageContext;
import heritage.talents.one.OneTalentBonuses;
import heritage.util.FriendlyFireUtil;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1657.class)
public abstract class PlayerEntityPreciseMeleeMixin {
    /**
     * 3 seconds at 20 ticks per second, which is 60 ticks of blindness.
     */
    private static final int GRIFFIN_MISS_DURATION_TICKS = 3 * 20;
    /**
     * Added to the multiplier rather than multiplied, so it stacks linearly with the other
     * multiplier bonuses.
     */
    private static final float FALLING_CRITICAL_DAMAGE_BONUS = 0.25F;

    @WrapOperation(
            method = "method_7324",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1297;method_5643(Lnet/minecraft/class_1282;F)Z")
    )
    private boolean heritage$preciseMeleeDamage(
            net.minecraft.class_1297 target,
            net.minecraft.class_1282 source,
            float amount,
            Operation<Boolean> original
    ) {
        class_1657 self = (class_1657) (Object) this;

        // Client-side players get the unmodified call.
        if (!(self instanceof class_3222 serverPlayer)) {
            return original.call(target, source, amount);
        }

        // Protected targets take the original, unscaled damage and none of the on-hit effects.
        if (target instanceof class_1309 livingTarget && FriendlyFireUtil.isProtected(serverPlayer, livingTarget)) {
            return original.call(target, source, amount);
        }

        float pvpInvestmentFlatBonus = OneTalentBonuses.getPvpInvestmentMeleeDamageBonus(serverPlayer);
        float heritageBaseAmount = HeritageEnchantmentEffects.applyModMeleeSharpness(serverPlayer.method_6047(), amount);
        // Clamped so that a negative PvP bonus cannot turn the base below zero.
        float additiveBase = Math.max(0.0F, heritageBaseAmount + pvpInvestmentFlatBonus);

        boolean precise = PreciseHitUtil.rollPreciseMelee(serverPlayer);

        // All bonuses below add into one multiplier; for example, 1.0 from the attribute plus 0.5
        // precise plus 0.25 falling gives 1.75.
        float additiveMultiplier = WeaponDamageAttributeUtil.getMeleeWeaponDamageMultiplier(serverPlayer);
        if (precise) {
            additiveMultiplier += OneTalentBonuses.getPreciseDamageMultiplier(serverPlayer);
        }
        if (target instanceof net.minecraft.class_1309 && isFallingCritical(serverPlayer)) {
            additiveMultiplier += FALLING_CRITICAL_DAMAGE_BONUS;
        }
        if (target instanceof class_1309 livingTarget) {
            additiveMultiplier += heritage.astral_armor.AstralArmorEvents.consumeReadyAttackBonusMultiplier(serverPlayer, livingTarget);
            float markBonusMultiplier = SamuraiCriticalMarkPassive.consumeMarkAndGetBonusMultiplier(serverPlayer, livingTarget);
            boolean consumedMark = markBonusMultiplier > 0.0F;
            // Records whether a Samurai mark was consumed on this hit; non-living targets always
            // record false.
            SamuraiDamageContext.setMeleeMarkConsumed(consumedMark);
            additiveMultiplier += markBonusMultiplier;
            additiveMultiplier += SamuraiBladeDisciplinePassive.getMovementDamageBonusMultiplier(serverPlayer);
        } else {
            SamuraiDamageContext.setMeleeMarkConsumed(false);
        }

        // With a base of 8 and a multiplier of 1.75, this gives 14 before combo and dullness; a
        // negative multiplier yields zero.
        float finalAmount = additiveBase * Math.max(0.0F, additiveMultiplier);

        float comboMultiplier = OneTalentBonuses.getComboStrikesAttackMultiplier(serverPlayer);
        finalAmount *= comboMultiplier;
        // Dullness is applied after the combo multiplier, so it acts on the fully scaled amount.
        finalAmount = HeritageEnchantmentEffects.applyDullnessDamagePenalty(serverPlayer.method_6047(), finalAmount);

        // The Mjolnir handler gets base times combo, without the additive multiplier or dullness;
        // when it returns true it takes over the damage, and this path reports success without
        // calling the original damage method.
        if (precise
                && target instanceof class_1309 livingTarget
                && serverPlayer.method_6047().method_31574(ModItems.MJOLNIR)
                && heritage.weapon.Mjolnir.MjolnirPreciseHandler.handle(serverPlayer, livingTarget, serverPlayer.method_6047(), additiveBase * comboMultiplier)) {
            heritage.talents.one.ClassAttackTalentHooks.onWeaponAttack(serverPlayer);
            heritage.talents.one.ClassExperienceUtil.grantMeleeHit(serverPlayer, true, isFallingCritical(serverPlayer));
            PreciseHitUtil.sendHudToast(serverPlayer);
            PreciseHitUtil.playPreciseFx(livingTarget, serverPlayer);
            // Clears the mark flag because no normal damage call follows on this path.
            SamuraiDamageContext.consumeMeleeMarkConsumed();
            return true;
        }

        if (target instanceof class_1309 livingTargetForCounter) {
            // Valkyrie shard damage is added after every multiplier, so it is never scaled by
            // them.
            finalAmount += heritage.rpg.abilities.valkyrie.ValkyriePassiveCounter.rollShardAttackBonusDamage(serverPlayer, livingTargetForCounter);
        }

        // With Magical Spectrum on the main hand, the vanilla source is swapped for one built from
        // the player's damage sources with the player as both direct and indirect attacker.
        net.minecraft.class_1282 finalSource = HeritageEnchantmentEffects.hasMagicalSpectrum(serverPlayer.method_6047())
                ? serverPlayer.method_48923().method_48815(serverPlayer, serverPlayer)
                : source;

        class_1309 livingTargetForEnchantments = target instanceof class_1309 living ? living : null;
        // Captured before Desolator runs, so any health the target loses to Desolator counts in
        // targetDamageTaken below.
        float targetHealthBefore = heritage$getEffectiveHealth(livingTargetForEnchantments);

        if (livingTargetForEnchantments != null) {
            HeritageEnchantmentEffects.applyDesolator(livingTargetForEnchantments, serverPlayer, serverPlayer.method_6047());
        }

        boolean didDamage = original.call(target, finalSource, finalAmount);
        if (didDamage && target instanceof class_1309 livingTarget) {
            // Measured as health plus absorption lost, clamped at zero, so vampirism heals on
            // damage actually taken rather than on finalAmount.
            float targetDamageTaken = Math.max(0.0F, targetHealthBefore - heritage$getEffectiveHealth(livingTarget));
            HeritageEnchantmentEffects.healVampirism(serverPlayer, livingTarget, targetDamageTaken, serverPlayer.method_6047());
            HeritageEnchantmentEffects.tryApplyMeleeStun(serverPlayer, livingTarget, serverPlayer.method_6047());
            heritage.talents.one.ClassAttackTalentHooks.onWeaponAttack(serverPlayer);
            heritage.talents.one.ClassExperienceUtil.grantMeleeHit(serverPlayer, precise, isFallingCritical(serverPlayer));
            if (serverPlayer.method_6047().method_31574(ModItems.ANCIENT_TRIDENT)) {
                heritage.weapon.TridentLikeWeapon.AncientTridentPassive.onHit(
                        serverPlayer,
                        livingTarget,
                        finalAmount
                );
            }
            if (precise) {
                PreciseHitUtil.sendHudToast(serverPlayer);
                if (serverPlayer.method_6047().method_31574(ModItems.GRIFFIN_SPEAR)) {
                    applyGriffinBlind(serverPlayer, livingTarget);
                }
            }
        } else {
            // A blocked or failed hit clears the mark flag here; on a landed hit the flag is not
            // cleared in this method.
            SamuraiDamageContext.consumeMeleeMarkConsumed();
        }

        return didDamage;
    }


    /**
     * Absorption is included so that damage soaked by absorption hearts still counts as damage
     * taken; a null entity reads as zero.
     */
    private static float heritage$getEffectiveHealth(class_1309 entity) {
        if (entity == null) {
            return 0.0F;
        }
        return entity.method_6032() + entity.method_6067();
    }

    private static boolean isFallingCritical(class_3222 player) {
        // A falling critical needs positive fall distance, being off the ground, and not climbing,
        // in water, blinded, riding or sprinting.
        return player.field_6017 > 0.0F
                && !player.method_24828()
                && !player.method_6101()
                && !player.method_5799()
                && !player.method_6059(class_1294.field_5919)
                && !player.method_5765()
                && !player.method_5624();
    }

    private static void applyGriffinBlind(class_3222 serverPlayer, class_1309 livingTarget) {
        // Does nothing if the custom effect entry is not set, so neither blindness is applied in
        // that case.
        if (ModEffects.GRIFFIN_BLIND_ENTRY == null) {
            return;
        }
        // Both effects last 60 ticks at level 0, not ambient, with particles and icon shown, and
        // credit the player as their source.
        livingTarget.method_37222(
                new class_1293(ModEffects.GRIFFIN_BLIND_ENTRY, GRIFFIN_MISS_DURATION_TICKS, 0, false, true, true),
                serverPlayer
        );
        livingTarget.method_37222(
                new class_1293(class_1294.field_5919, GRIFFIN_MISS_DURATION_TICKS, 0, false, true, true),
                serverPlayer
        );
    }
}
