/*
 * After a death (method_6078 tail) on the server, grants a player who killed a class_1308 both PvP
 * and PvE experience, unless curse effects suppress the rewards. PvP experience goes into
 * OneTalentState and is synced only when addPvpExperience returns true. A non-positive PvP amount
 * ends the method before any PvE grant. PvE experience is scaled by mob scaling and then by the
 * enchantment bonus read from method_6047.
 */
package heritage.mixin;

import heritage.enchant.HeritageCurseEffects;
import heritage.enchant.HeritageEnchantmentEffects;
import heritage.mob_scaling.MobScaling;
import heritage.talents.one.OneTalentState;
import heritage.talents.one.PveExperienceUtil;
import heritage.talents.one.PvpExperienceUtil;

import net.minecraft.class_1282;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class LivingEntityPvpExperienceMixin {
    @Inject(method = "method_6078", at = @At("TAIL"))
    private void heritage$grantPvpExperienceOnMobKill(class_1282 source, CallbackInfo ci) {
        class_1309 victim = (class_1309) (Object) this;
        if (victim.method_37908().method_8608()) {
            return;
        }
        if (!(victim instanceof class_1308 mob)) {
            return;
        }
        if (!(source.method_5529() instanceof class_3222 player)) {
            return;
        }
        // method_5682 supplies the handle that OneTalentState.get needs, so without it no state
        // can be loaded.
        if (player.method_5682() == null) {
            return;
        }
        if (HeritageCurseEffects.shouldSuppressMobRewards(player, ((class_1309) (Object) this).method_5667())) {
            return;
        }

        int experience = PvpExperienceUtil.getMobKillPvpExperience(mob);
        if (experience <= 0) {
            return;
        }
        OneTalentState state = OneTalentState.get(player.method_5682());
        if (state.addPvpExperience(player, experience)) {
            state.sync(player);
        }

        float pveExperience = MobScaling.applyMobExperienceRewardBonus(
                PveExperienceUtil.getMobKillPveExperience(mob),
                mob
        );
        float mobExperienceEnchantBonus = HeritageEnchantmentEffects.getMobExperienceBonus(player.method_6047());
        if (mobExperienceEnchantBonus > 0.0f) {
            // The bonus multiplies the amount, so a base of 20 with a 0.25 bonus grants 25.
            pveExperience *= 1.0f + mobExperienceEnchantBonus;
        }
        PveExperienceUtil.grant(player, pveExperience);
    }
}
