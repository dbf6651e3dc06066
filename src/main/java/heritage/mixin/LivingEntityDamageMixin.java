/*
 * Rewrites the incoming damage amount at the head of method_5643 on class_1309 through a fixed
 * chain. Every victim first gets the attacker-type factor. Unless ValkyrieLegionBuffs is applying
 * its own delayed damage, class_3222 victims then pass through the Valkyrie guard multiplier, mob
 * scaling and AstralArmorEvents. When a legion defer share is active, part of the estimated final
 * damage is queued, and the raw amount is solved back so only the rest lands now. RPG defenses and
 * the immortal cap come last.
 */
package heritage.mixin;

import heritage.astral_armor.AstralArmorEvents;
import heritage.mob_scaling.MobScaling;
import heritage.rpg.abilities.valkyrie.ValkyrieGuardBuffs;
import heritage.rpg.abilities.valkyrie.ValkyrieLegionBuffs;
import heritage.rpg.combat.HeritageDamageSystem;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1613;
import net.minecraft.class_1634;
import net.minecraft.class_1639;
import net.minecraft.class_1642;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_1309.class)
public abstract class LivingEntityDamageMixin {

    @ModifyVariable(method = "method_5643", at = @At("HEAD"), argsOnly = true)
    private float heritage$modifyIncomingDamage(float amount, class_1282 source) {
        class_1309 self = (class_1309)(Object)this;

        // Ослабляем входящий урон от нескольких ванильных мобов.
        amount *= heritage$getVanillaMobDamageMultiplier(source);

        // Delayed damage being applied returns after only the mob factor, so it is neither reduced
        // again nor deferred a second time.
        if (ValkyrieLegionBuffs.isApplyingDelayedDamage()) return amount;

        if (self instanceof class_3222 player) {
            amount *= ValkyrieGuardBuffs.incomingDamageMultiplier(player);
            amount *= MobScaling.getOutgoingDamageMultiplier(source, player);
            amount = AstralArmorEvents.onIncomingDamage(player, source, amount);
        }

        // Example: an estimated final damage of 10 with deferPct 0.3 queues 3, then
        // findRawAmountForFinalDamage finds the raw amount that yields 7 after defenses.
        float deferPct = ValkyrieLegionBuffs.getActiveDeferPct(self);
        if (deferPct > 0f) {
            float fullFinalDamage = HeritageDamageSystem.estimateFinalDamageAfterRpgDefenses(self, source, amount);
            float delayedFinalDamage = fullFinalDamage * deferPct;
            float immediateFinalDamage = fullFinalDamage - delayedFinalDamage;

            if (delayedFinalDamage > 0f) {
                ValkyrieLegionBuffs.addDelayedFinalDamage(self, delayedFinalDamage);
                amount = HeritageDamageSystem.findRawAmountForFinalDamage(
                        self,
                        source,
                        immediateFinalDamage,
                        amount
                );
            }
        }

        // Defenses run on the possibly reduced raw amount, which is why the raw value was solved
        // back above rather than scaling the final value.
        float finalAmount = HeritageDamageSystem.applyRpgDefenses(self, source, amount);
        return ValkyrieLegionBuffs.capImmortalDamage(self, source, finalAmount);
    }

    /**
     * Attackers of the four listed types get 0.8, so 10 becomes 8; a null source or any other
     * attacker gives 1.0.
     */
    private static float heritage$getVanillaMobDamageMultiplier(class_1282 source) {
        if (source == null) {
            return 1.0F;
        }

        class_1297 attacker = source.method_5529();
        if (attacker instanceof class_1642
                || attacker instanceof class_1613
                || attacker instanceof class_1639
                || attacker instanceof class_1634) {
            return 0.8F;
        }

        return 1.0F;
    }
}
