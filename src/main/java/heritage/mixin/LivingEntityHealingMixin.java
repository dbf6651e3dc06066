/*
 * Wraps a living entity's heal (method_6025) and shares one field between its start and its end.
 * At HEAD the health is stored and the amount is cut by the shadow curse, then multiplied by the
 * healing-received attribute. At TAIL the actual gain is measured against that stored health. The
 * mixin also cancels removal of the shadow curse's effect when the curse forbids it.
 */
package heritage.mixin;

import heritage.rpg.ModAttributes;
import heritage.rpg.abilities.healer.HealerLifeDebtAbility;
import heritage.rpg.abilities.healer.HealerShadowCurseAbility;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityHealingMixin {
    /**
     * Health at the start of the current heal, written at HEAD and read back at TAIL.
     */
    @Unique
    private float heritage$healthBeforeHeal;

    /** The healing-received attribute and the shadow curse's reduction act on every heal. */
    @ModifyVariable(method = "method_6025", at = @At("HEAD"), argsOnly = true)
    private float heritage$modifyHealing(float amount) {
        class_1309 self = (class_1309) (Object) this;
        // Stored before the amount changes, so the difference at TAIL is what the heal really
        // restored.
        heritage$healthBeforeHeal = self.method_6032();
        amount = HealerShadowCurseAbility.modifyHealingReceived(self, amount);
        class_1324 healing = self.method_5996(ModAttributes.HEALING_RECEIVED);
        // Without the attribute the curse-adjusted amount stays as it is. Example: 4 healing with
        // an attribute value of 1.5 becomes 6.
        return healing == null ? amount : (float) (amount * healing.method_6194());
    }

    /** What a heal restored feeds Life Debt; what went past full health washes off the curse's fate. */
    @Inject(method = "method_6025", at = @At("TAIL"))
    private void heritage$afterHeal(float amount, CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        // Health is capped at its maximum. Example: at 18 of 20 health a heal of 6 raises health
        // by 2, so healed is 2 and the remaining 4 counts as overheal.
        float healed = self.method_6032() - heritage$healthBeforeHeal;
        HealerLifeDebtAbility.onEntityHealed(self, healed);
        if (amount > healed) HealerShadowCurseAbility.onEntityOverhealed(self, amount - healed);
    }

    /** The shadow curse's effect is removed only by the curse itself. */
    @Inject(method = "method_6016", at = @At("HEAD"), cancellable = true)
    private void heritage$keepShadowCurse(class_6880<class_1291> effect, CallbackInfoReturnable<Boolean> cir) {
        // Returning false skips the vanilla removal entirely.
        if (HealerShadowCurseAbility.shouldBlockExternalShadowRemoval(effect)) cir.setReturnValue(false);
    }
}
