/*
 * Raises a player's block mining speed by talent and Haste-enchantment bonuses, and lets
 * server-side talent state adjust vanilla experience gains before they are applied.
 */
package heritage.mixin;

import heritage.enchant.HeritageEnchantmentEffects;
import heritage.talents.one.OneTalentBonuses;
import heritage.talents.one.OneTalentState;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(net.minecraft.class_1657.class)
public abstract class PlayerEntityPveTalentStatsMixin {

    @Inject(method = "method_7351", at = @At("RETURN"), cancellable = true)
    private void heritage$applyPveMiningSpeedTalent(net.minecraft.class_2680 block, CallbackInfoReturnable<Float> cir) {
        net.minecraft.class_1657 self = (net.minecraft.class_1657) (Object) this;

        float bonus;
        if (self instanceof class_3222 serverPlayer) {
            bonus = OneTalentBonuses.getMiningSpeedBonus(serverPlayer);
        } else {
            // Players that are not server players use the no-argument overload of the mining
            // bonus.
            bonus = OneTalentBonuses.getMiningSpeedBonus();
        }
        bonus += HeritageEnchantmentEffects.getHasteMiningSpeedBonus(self.method_6047());

        if (bonus <= 0.0F) {
            return;
        }

        // Scales the final speed, so a bonus of 0.25 turns a breaking speed of 4 into 5.
        cir.setReturnValue(cir.getReturnValue() * (1.0F + bonus));
    }

    /**
     * Rewrites the experience amount argument before the method body uses it.
     */
    @ModifyVariable(method = "method_7255", at = @At("HEAD"), argsOnly = true)
    private int heritage$applyPveVanillaExperienceTalent(int amount) {
        net.minecraft.class_1657 self = (net.minecraft.class_1657) (Object) this;

        if (!(self instanceof class_3222 serverPlayer)) {
            return amount;
        }

        // Non-positive amounts and a player with no server pass through unchanged.
        if (serverPlayer.method_5682() == null || amount <= 0) {
            return amount;
        }

        return OneTalentState.get(serverPlayer.method_5682()).applyVanillaExperienceBonus(serverPlayer, amount);
    }
}
