/*
 * Rewrites the amount argument at the head of class_1309's method_5643, but both branches return
 * it as received, so the damage passed on is the same whether or not the source's method_5529 is a
 * class_3222.
 */
package heritage.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_1309.class)
public abstract class ExorcistPurifyingFlameAttackMixin {
    @ModifyVariable(method = "method_5643", at = @At("HEAD"), argsOnly = true)
    private float heritage$keepExorcistBattleHymnDamageUnchanged(float amount, class_1282 source) {
        if (!(source.method_5529() instanceof class_3222)) {
            return amount;
        }

        return amount;
    }
}
