/*
 * Wraps the same damage call in method_7454 to measure how much damage a player-owned projectile
 * dealt, for Holy Blades. Health is read before and after the original call. On a server-side
 * success against a living target where canProc is true, the difference goes to onSuccessfulHit.
 * class_1685 projectiles skip the measurement, and the original boolean is returned in every case.
 */
package heritage.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import heritage.rpg.abilities.healer.HealerHolyBladesPassive;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1665;
import net.minecraft.class_1685;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Healer Holy Blades.
 *
 * <p>Ranged hits count when the projectile directly damages the target; the direct
 * damage call is wrapped to detect them.</p>
 */
@Mixin(class_1665.class)
public abstract class PersistentProjectileEntityHealerHolyBladesMixin {
    @WrapOperation(
            method = "method_7454",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1297;method_5643(Lnet/minecraft/class_1282;F)Z")
    )
    private boolean heritage$healerHolyBladesRanged(class_1297 target, class_1282 source, float amount, Operation<Boolean> original) {
        class_1665 self = (class_1665) (Object) this;
        if (self instanceof class_1685) return original.call(target, source, amount);

        // Non-living targets record 0, but they return before that value is used.
        float before = target instanceof class_1309 living ? living.method_6032() : 0.0F;
        boolean didDamage = original.call(target, source, amount);
        if (!didDamage || self.method_37908().method_8608()) return didDamage;
        if (!(self.method_24921() instanceof class_3222 player)) return didDamage;
        if (!(target instanceof class_1309 livingTarget)) return didDamage;

        // Damage actually taken is the health difference across the original direct-damage call.
        if (HealerHolyBladesPassive.canProc(player, livingTarget)) {
            // The difference is clamped at zero, so health that rises during the call reports 0. A
            // drop from 20 to 14 reports 6.
            float actualTaken = Math.max(0.0F, before - livingTarget.method_6032());
            HealerHolyBladesPassive.onSuccessfulHit(player, livingTarget, actualTaken);
        }
        return didDamage;
    }
}
