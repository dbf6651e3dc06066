/*
 * Redirects damage at the head of method_5643 on the server and cancels the original call with the
 * redirected result. An arcane mid-illusion entity hit by magic takes 70% of the amount. A summon
 * whose owner is alive and in its necromancer phase takes 70%, and the owner takes 30%. These
 * nested damage calls run between beginDamageSharing and endDamageSharing, so
 * isDamageSharingActive makes them pass straight through this hook. After death (method_6078),
 * onSummonDeath is notified.
 */
package heritage.mixin;

import heritage.entity.NecromancerSummonUtil;
import heritage.entity.UpperNecromancerBossEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityNecromancerSummonRewardMixin {
    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true)
    private void heritage$shareNecromancerSummonDamage(class_1282 source, float amount,
            CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309) (Object) this;
        if (self.method_37908().method_8608()) {
            return;
        }
        // Zero or negative amounts and nested calls made during sharing continue with vanilla
        // handling.
        if (amount <= 0.0F || NecromancerSummonUtil.isDamageSharingActive()) {
            return;
        }
        if (NecromancerSummonUtil.isArcaneMidIllusion(self) && NecromancerSummonUtil.isMagicDamage(source)) {
            NecromancerSummonUtil.beginDamageSharing();
            try {
                cir.setReturnValue(self.method_5643(source, amount * 0.7f));
            } finally {
                NecromancerSummonUtil.endDamageSharing();
            }
            return;
        }
        if (!NecromancerSummonUtil.isSummon(self)) {
            return;
        }
        if (!NecromancerSummonUtil.shouldShareSummonDamage(source)) {
            return;
        }
        UpperNecromancerBossEntity owner = NecromancerSummonUtil.findOwner(self);
        if (owner == null || !owner.method_5805() || !owner.isNecromancerPhase()) {
            return;
        }

        NecromancerSummonUtil.beginDamageSharing();
        try {
            // A 10-point hit deals 7 to the summon and 3 to the owner. Only the summon's result is
            // returned, and the owner's result is discarded.
            boolean result = self.method_5643(source, amount * 0.7f);
            owner.method_5643(source, amount * 0.3f);
            cir.setReturnValue(result);
        } finally {
            NecromancerSummonUtil.endDamageSharing();
        }
    }

    @Inject(method = "method_6078", at = @At("TAIL"))
    private void heritage$rewardNecromancerSummonKill(class_1282 source, CallbackInfo ci) {
        NecromancerSummonUtil.onSummonDeath((class_1309) (Object) this, source);
    }
}
