/*
 * Wraps the method_5643 call in method_7324 so that a class_3222 player hitting a class_1309 can
 * trigger the holy blades passive with the health the target actually lost.
 */
package heritage.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import heritage.rpg.abilities.healer.HealerHolyBladesPassive;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1657.class)
public abstract class PlayerEntityHealerHolyBladesMixin {
    @WrapOperation(
        method = "method_7324",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_1297;method_5643(Lnet/minecraft/class_1282;F)Z"
        )
    )
    private boolean heritage$healerHolyBladesMelee(class_1297 target, class_1282 source, float amount, Operation<Boolean> original) {
        if (!((Object) this instanceof class_3222 player) || !(target instanceof class_1309 livingTarget)) {
            return original.call(target, source, amount);
        }

        // Only method_6032 is compared, so 20 before and 16 after passes 4, and a hit that raises
        // it is clamped to 0.
        float before = livingTarget.method_6032();
        boolean didDamage = original.call(target, source, amount);
        // canProc is asked only after a hit that returned true, and the call's result is returned
        // unchanged.
        if (didDamage && HealerHolyBladesPassive.canProc(player, livingTarget)) {
            float actualTaken = Math.max(0.0f, before - livingTarget.method_6032());
            HealerHolyBladesPassive.onSuccessfulHit(player, livingTarget, actualTaken);
        }
        return didDamage;
    }
}
