/*
 * While necrotic stun is active, method_6091 is cancelled after the velocity is set to zero.
 * method_6043 is cancelled under either necrotic stun or stunning shot. Stunning shot alone
 * therefore cancels only method_6043 and leaves method_6091 running.
 */
package heritage.mixin;

import heritage.ModEffects;

import net.minecraft.class_1309;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class LivingEntityNecroticStunMovementMixin {
    @Inject(method = "method_6091", at = @At("HEAD"), cancellable = true)
    private void heritage$freezeNecroticStunMovement(class_243 movementInput, CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        if (!heritage$hasNecroticStun(self)) {
            return;
        }

        self.method_18800(0.0, 0.0, 0.0);
        self.field_6037 = true;
        ci.cancel();
    }

    @Inject(method = "method_6043", at = @At("HEAD"), cancellable = true)
    private void heritage$blockStunnedJump(CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        if (heritage$hasNecroticStun(self) || heritage$hasStunningShotJumpLock(self)) {
            ci.cancel();
        }
    }

    /**
     * A null effect entry reads as not stunned, rather than being passed to method_6059.
     */
    private static boolean heritage$hasNecroticStun(class_1309 entity) {
        return ModEffects.NECROTIC_STUN_ENTRY != null
                && entity.method_6059(ModEffects.NECROTIC_STUN_ENTRY);
    }

    private static boolean heritage$hasStunningShotJumpLock(class_1309 entity) {
        return ModEffects.STUNNING_SHOT_ENTRY != null
                && entity.method_6059(ModEffects.STUNNING_SHOT_ENTRY);
    }
}
