package heritage.mixin;

import heritage.talents.one.BoneMealTalentContext;

import net.minecraft.class_1269;
import net.minecraft.class_1752;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Brackets a player's bone-meal use with BoneMealTalentContext, so a successful fertilize inside it
 * can roll the player's extra growth step. Dispensers call method_7720 without a player, so they
 * get no extra step.
 */
@Mixin(class_1752.class)
public abstract class BoneMealItemTalentMixin {

    @Inject(method = "method_7884", at = @At("HEAD"))
    private void heritage$beginBoneMealTalent(class_1838 context, CallbackInfoReturnable<class_1269> cir) {
        BoneMealTalentContext.begin(context.method_8036());
    }

    @Inject(method = "method_7884", at = @At("RETURN"))
    private void heritage$endBoneMealTalent(class_1838 context, CallbackInfoReturnable<class_1269> cir) {
        BoneMealTalentContext.end();
    }

    /**
     * method_7720 returns true when the block took the bone meal.
     */
    @Inject(method = "method_7720", at = @At("RETURN"))
    private static void heritage$afterBoneMealTalent(class_1799 stack, class_1937 world, class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        if (cir.getReturnValueZ()) {
            BoneMealTalentContext.afterSuccessfulBoneMeal(world, pos);
        }
    }
}
