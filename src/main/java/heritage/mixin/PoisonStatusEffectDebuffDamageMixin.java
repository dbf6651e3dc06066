/*
 * Wraps the damage call in class_8635's method_5572 so each periodic tick is scaled by whoever
 * applied this effect. The tracked source for this effect on the target is passed to
 * DebuffAttributeUtil.scaleDamage; with no tracked source the amount is unchanged. The mixin
 * instance is the effect itself, hence the cast to class_1291.
 */
package heritage.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import heritage.rpg.DebuffAttributeUtil;

import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(targets = "net/minecraft/class_8635")
public abstract class PoisonStatusEffectDebuffDamageMixin {

	@WrapOperation(
			method = "method_5572",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1309;method_5643(Lnet/minecraft/class_1282;F)Z")
	)
	private boolean heritage$scalePoisonTickDamage(class_1309 target, class_1282 source, float amount, Operation<Boolean> original) {
		class_1309 effectSource = DebuffAttributeUtil.getTrackedHarmfulEffectSource(target, (class_1291) (Object) this);
		float finalAmount = effectSource != null ? DebuffAttributeUtil.scaleDamage(effectSource, amount) : amount;
		return original.call(target, source, finalAmount);
	}
}
