/*
 * Cancels class_1657's method_7324 at HEAD when the held spear is under a throw lock or an
 * extra-attack lock, so neither the attack nor the samurai wrap inside it runs. Expired state is
 * cleared first so that a stale lock cannot cancel an attack. Other items pass through.
 */
package heritage.mixin.spirit_spear;

import heritage.weapon.spirit_spear.SpiritSpearItem;
import heritage.weapon.spirit_spear.SpiritSpearState;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class PlayerEntitySpiritSpearAttackMixin {

	@Inject(method = "method_7324", at = @At("HEAD"), cancellable = true)
	private void heritage$blockAttackWhenSpiritSpearLocked(class_1297 target, CallbackInfo ci) {
		class_1657 player = (class_1657) (Object) this;
		if (!(player.method_6047().method_7909() instanceof SpiritSpearItem)) {
			return;
		}

		long now = player.method_37908().method_8510();
		SpiritSpearState.cleanupIfExpired(player, now);
		if (SpiritSpearState.isThrowLocked(player, now) || SpiritSpearState.isExtraAttackLockActive(player, now)) {
			ci.cancel();
		}
	}
}
