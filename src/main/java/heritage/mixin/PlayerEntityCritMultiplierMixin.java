/*
 * Replaces every 1.5f float constant in method_7324 with 1.0f, so any value multiplied by that
 * constant stays unchanged.
 */
package heritage.mixin;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(class_1657.class)
public abstract class PlayerEntityCritMultiplierMixin {
    @ModifyConstant(method = "method_7324", constant = @Constant(floatValue = 1.5f))
    private float heritage$critMultiplier(float original) {
        return 1.0f;
    }
}
