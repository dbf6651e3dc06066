/*
 * Wraps the method_5643 damage call inside method_7454 to rescale projectile damage, swap the
 * damage source and run on-hit effects. With a class_3222 owner the amount is rebuilt from power
 * level, talent bonuses and multipliers; with any other owner only a precise shot changes it,
 * through applyBonus. After a call that returns true, a class_3222 owner gets vampirism healing,
 * stunning shot, talent hooks, experience and the exorcist mark, and a precise shot sends a toast
 * and clears its precise flag. The flags read here are the ones stored on the projectile when its
 * owner was set.
 */
package heritage.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import heritage.api.PreciseHitFlag;
import heritage.api.PreciseHitUtil;
import heritage.api.ProjectileEnchantmentFlags;
import heritage.astral_armor.AstralArmorEvents;
import heritage.enchant.HeritageEnchantmentEffects;
import heritage.rpg.RpgAbilityBlock;
import heritage.rpg.RpgData;
import heritage.rpg.RpgStarGate;
import heritage.rpg.WeaponDamageAttributeUtil;
import heritage.rpg.abilities.exorcist.ExorcistPassiveMark;
import heritage.rpg.data.PlayerRpgData;
import heritage.talents.one.ClassAttackTalentHooks;
import heritage.talents.one.ClassExperienceUtil;
import heritage.talents.one.OneTalentBonuses;
import heritage.talents.one.OneTalentState;
import heritage.talents.one.PvpExperienceUtil;
import heritage.util.FriendlyFireUtil;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1667;
import net.minecraft.class_1685;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1665.class)
public abstract class PersistentProjectileEntityPreciseDamageMixin {

    @WrapOperation(
            method = "method_7454",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_1297;method_5643(Lnet/minecraft/class_1282;F)Z"
            )
    )
    private boolean heritage$preciseProjectileDamage(class_1297 target, class_1282 source, float amount, Operation<Boolean> original) {
        class_1665 self = (class_1665) (Object) this;
        boolean precise = (self instanceof PreciseHitFlag pf) && pf.heritage$isPrecise();
        ProjectileEnchantmentFlags enchantmentFlags = self instanceof ProjectileEnchantmentFlags flags ? flags : null;

        // A protected target gets the untouched call: no rescaling, no effects, and the precise
        // flag stays set.
        if (self.method_24921() instanceof class_3222 shooter
                && target instanceof class_1309 livingTarget
                && FriendlyFireUtil.isProtected(shooter, livingTarget)) {
            return original.call(target, source, amount);
        }

        float finalAmount = amount;
        if (self.method_24921() instanceof class_3222 shooter) {
            float projectileBaseAmount = amount;
            // Power is applied to the raw amount first, so every later bonus and multiplier scales
            // the powered value.
            if (enchantmentFlags != null && enchantmentFlags.heritage$getCrossbowPowerLevel() > 0) {
                projectileBaseAmount = HeritageEnchantmentEffects.applyPowerLevel(
                    projectileBaseAmount,
                    enchantmentFlags.heritage$getCrossbowPowerLevel()
                );
            }

            // Bonuses add to the base and multipliers add to each other before a single
            // multiplication: amount 6, bonus 1, ranged multiplier 1.2 and precise multiplier 0.3
            // give 7 × 1.5 = 10.5 before combo and dullness. A bonus of −3 on an amount of 2
            // clamps the base to 0.
            float additiveBase = Math.max(0.0f, projectileBaseAmount + OneTalentBonuses.getPvpInvestmentRangedDamageBonus(shooter));
            float additiveMultiplier = WeaponDamageAttributeUtil.getRangedWeaponDamageMultiplier(shooter);
            if (precise) {
                additiveMultiplier += OneTalentBonuses.getPreciseDamageMultiplier(shooter);
            }
            // The astral bonus is consumed only for class_1667 or class_1685 projectiles that hit
            // a class_1309.
            if ((self instanceof class_1667 || self instanceof class_1685) && target instanceof class_1309 astralTarget) {
                additiveMultiplier += AstralArmorEvents.consumeReadyAttackBonusMultiplier(shooter, astralTarget);
            }
            // Clamping the summed multiplier at 0 keeps a large negative multiplier from turning
            // the damage negative.
            finalAmount = additiveBase * Math.max(0.0f, additiveMultiplier);
            finalAmount *= OneTalentBonuses.getComboStrikesAttackMultiplier(shooter);
            finalAmount = HeritageEnchantmentEffects.applyDullnessDamagePenalty(shooter.method_6047(), finalAmount);
        } else if (precise) {
            finalAmount = PreciseHitUtil.applyBonus(finalAmount);
        }

        class_1282 finalSource = source;
        // When the owner's two hands pass hasHeldMagicalSpectrum, a new source built by
        // method_48815 from the projectile and the owner replaces the original.
        if (self.method_24921() instanceof class_3222 shooter
                && HeritageEnchantmentEffects.hasHeldMagicalSpectrum(shooter.method_6047(), shooter.method_6079())) {
            finalSource = shooter.method_48923().method_48815(self, shooter);
        }

        class_1309 livingTargetForEnchantments = target instanceof class_1309 living ? living : null;
        // Read just before the call, so the damage taken is the drop in method_6032 plus
        // method_6067; for example 20 before and 14 after gives 6 for vampirism healing.
        float targetHealthBefore = heritage$getEffectiveHealth(livingTargetForEnchantments);
        boolean didDamage = original.call(target, finalSource, finalAmount);

        // Owner effects need both a landed hit and a class_3222 owner; the exorcist mark gets
        // finalAmount, not the measured damage taken.
        if (didDamage && self.method_24921() instanceof class_3222 shooter) {
            if (livingTargetForEnchantments != null) {
                float targetDamageTaken = Math.max(0.0f, targetHealthBefore - heritage$getEffectiveHealth(livingTargetForEnchantments));
                if (enchantmentFlags != null) {
                    HeritageEnchantmentEffects.healVampirism(shooter, livingTargetForEnchantments, targetDamageTaken, enchantmentFlags.heritage$getVampirismLevel());
                    if (heritage$shouldApplyStunningShot(self, enchantmentFlags)) {
                        HeritageEnchantmentEffects.applyStunningShot(livingTargetForEnchantments, shooter);
                    }
                }
            }
            ClassAttackTalentHooks.onWeaponAttack(shooter);
            ClassExperienceUtil.grantRangedHit(shooter, precise);
            grantCombatPvpExperience(shooter, precise);
            tryApplyExorcistBanishment(shooter, target, self, finalAmount);
        }

        // The flag is cleared only after a true result, for any owner, while the toast needs a
        // class_1657 owner; the tail hook in PersistentProjectileEntityHitFxMixin relies on this
        // change from true to false to play its effects.
        if (didDamage) {
            if (precise) {
                var owner = self.method_24921();
                if (owner instanceof class_1657 shooter) {
                    PreciseHitUtil.sendHudToast(shooter);
                }
                ((PreciseHitFlag) self).heritage$setPrecise(false);
            }
        }

        return didDamage;
    }

    /**
     * Once stored, stunning shot always applies to a crossbow shot; otherwise method_7448 must be
     * at least 1.9, so 1.5 fails and 2.0 passes.
     */
    private static boolean heritage$shouldApplyStunningShot(class_1665 projectile, ProjectileEnchantmentFlags flags) {
        if (!flags.heritage$hasStunningShot()) {
            return false;
        }
        if (flags.heritage$isStunningShotCrossbow()) {
            return true;
        }
        return projectile.method_7448() >= 1.9D;
    }

    /**
     * A null entity gives 0; that only happens when the target is not a class_1309, and then the
     * value goes unused.
     */
    private static float heritage$getEffectiveHealth(class_1309 entity) {
        if (entity == null) {
            return 0.0f;
        }
        return entity.method_6032() + entity.method_6067();
    }

    /**
     * Skipped for class_1685 projectiles, non-living targets, blocked passives, other classes or
     * fewer than 2 stars. The rank is clamped to 0–5, so 7 becomes 5 and 0 ends the call; the last
     * argument is true here, where the melee wrapper in PlayerEntityExorcistPassiveMixin passes
     * false.
     */
    private static void tryApplyExorcistBanishment(class_3222 player, class_1297 target, class_1665 projectile, float finalAmount) {
        if (projectile instanceof class_1685) {
            return;
        }
        if (!(target instanceof class_1309 livingTarget)) {
            return;
        }
        if (RpgAbilityBlock.isPassiveAbilitiesBlocked(player)) {
            return;
        }
        PlayerRpgData data = RpgData.get(player);
        if (!"exorcist".equals(data.getClassId())) {
            return;
        }
        if (!RpgStarGate.hasStars(player, 2)) {
            return;
        }
        int rank = Math.max(0, Math.min(5, data.getRank("heritage:exorcist_magic_mark")));
        if (rank <= 0) {
            return;
        }
        ExorcistPassiveMark.onSuccessfulHit(player, livingTarget, rank, Math.max(0.0f, finalAmount), true);
    }

    /**
     * Does nothing when method_5682 is null. A precise hit adds its bonus to the base amount, a
     * total of 0 or less is dropped, and the state is synced only when addPvpExperience returns
     * true.
     */
    private static void grantCombatPvpExperience(class_3222 player, boolean precise) {
        if (player.method_5682() == null) {
            return;
        }
        int experience = PvpExperienceUtil.getCombatHitPvpExperience();
        if (precise) {
            experience += PvpExperienceUtil.getPreciseHitPvpExperience();
        }
        if (experience <= 0) {
            return;
        }
        OneTalentState state = OneTalentState.get(player.method_5682());
        if (state.addPvpExperience(player, experience)) {
            state.sync(player);
        }
    }
}
