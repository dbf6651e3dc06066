/*
 * Zeroes the damage amount at the head of method_5643 when the attacker is a class_1309 with the
 * griffin-blind effect. Hits whose direct source is a class_1676 are left alone. Every other hit
 * passes its amount through unchanged.
 */
package heritage.mixin;

import heritage.ModEffects;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1676;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_1309.class)
public abstract class LivingEntityGriffinBlindMeleeMissMixin {
    /**
     * A random float below this value zeroes the hit, so a roll of 0.69 misses and a roll of 0.70
     * lands.
     */
    private static final float GRIFFIN_MISS_CHANCE = 0.7f;

    @ModifyVariable(method = "method_5643", at = @At("HEAD"), argsOnly = true)
    private float heritage$griffinBlindMissChance(float amount, class_1282 source) {
        if (!(source.method_5529() instanceof class_1309 attacker)) return amount;
        // Excluding class_1676 direct sources limits the miss roll to hits that do not arrive
        // through that type.
        if (source.method_5526() instanceof class_1676) return amount;
        if (!attacker.method_6059(ModEffects.GRIFFIN_BLIND_ENTRY)) return amount;

        // 30% chance to hit, 70% chance to negate the hit
        if (attacker.method_59922().method_43057() < GRIFFIN_MISS_CHANCE) {
            return 0.0f;
        }
        return amount;
    }
}
