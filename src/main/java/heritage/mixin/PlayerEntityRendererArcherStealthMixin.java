/*
 * Cancels method_4215 on class_1007 before any of its body runs whenever the given player has the
 * ARCHER_FULL_INVIS effect, so none of that call's work is done for that player. Every other
 * player goes through unchanged, and the hook exists only in the client environment.
 */
package heritage.mixin;

import heritage.ModEffects;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public abstract class PlayerEntityRendererArcherStealthMixin {

	@Inject(method = "method_4215", at = @At("HEAD"), cancellable = true)
	private void heritage$hideFullyInvisiblePlayer(class_742 player, float entityYaw, float tickDelta,
			class_4587 matrices, class_4597 vertexConsumers, int light, CallbackInfo ci) {
		if (player.method_6059(ModEffects.ARCHER_FULL_INVIS)) {
			ci.cancel();
		}
	}
}
