package heritage.mixin;

import heritage.talents.one.MobLootTalentContext;

import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Vanilla loot reads looting through method_8225, once per equipped stack. While a mob's loot is
 * dropped for a player, MobLootTalentContext adds Bonus Looting there and remembers the level for
 * loot scaling; at any other time every level passes through unchanged.
 */
@Mixin(class_1890.class)
public abstract class EnchantmentHelperLootingTalentMixin {

    @Inject(method = "method_8225", at = @At("RETURN"), cancellable = true)
    private static void heritage$applyBonusLooting(class_6880<class_1887> enchantment, class_1799 stack, CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(MobLootTalentContext.applyLootingBonus(enchantment, cir.getReturnValueI()));
    }
}
