/*
 * Hooks the head of class_1297's method_5775 and method_5699, which both take a stack and return a
 * class_1542. When NecromancerSummonUtil.isSummon reports the entity as a summon, the call is
 * cancelled with a null result, so the stack is never dropped. Every other entity runs the
 * original method.
 */
package heritage.mixin;

import heritage.entity.NecromancerSummonUtil;

import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public abstract class EntityNecromancerSummonNoLootMixin {
    @Inject(method = "method_5775", at = @At("HEAD"), cancellable = true)
    private void heritage$blockNecromancerSummonDrop(class_1799 stack, CallbackInfoReturnable<class_1542> cir) {
        if (NecromancerSummonUtil.isSummon((class_1297) (Object) this)) {
            cir.setReturnValue(null);
        }
    }

    @Inject(method = "method_5699", at = @At("HEAD"), cancellable = true)
    private void heritage$blockNecromancerSummonDropWithOffset(class_1799 stack, float yOffset, CallbackInfoReturnable<class_1542> cir) {
        if (NecromancerSummonUtil.isSummon((class_1297) (Object) this)) {
            cir.setReturnValue(null);
        }
    }
}
