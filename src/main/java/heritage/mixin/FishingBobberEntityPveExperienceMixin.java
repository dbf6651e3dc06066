/*
 * After class_1536's method_6957 returns, grants the bobber's owner a fixed amount of PVE
 * experience through PveExperienceUtil.grant when the returned count is 1 and the owner is a
 * class_3222.
 */
package heritage.mixin;

import heritage.talents.one.PveExperienceUtil;

import net.minecraft.class_1297;
import net.minecraft.class_1536;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1536.class)
public abstract class FishingBobberEntityPveExperienceMixin {
    /**
     * This is a flat amount per counted catch, and it does not depend on the stack passed in.
     */
    private static final float FISHING_CATCH_PVE_EXPERIENCE = 8.0F;

    @Inject(method = "method_6957", at = @At("RETURN"))
    private void heritage$grantPveExperienceForFishingCatch(class_1799 usedItem, CallbackInfoReturnable<Integer> cir) {
        class_1536 bobber = (class_1536) (Object) this;
        // The method returns early when the world's method_8608 is true, so experience is granted
        // only where it is false.
        if (bobber.method_37908().method_8608()) {
            return;
        }

        // The boxed result may be null; only a result of 1 (a fish catch) counts, and only a class_3222 owner
        // is credited.
        if (cir.getReturnValue() != null && cir.getReturnValue() == 1) {
            class_1297 owner = bobber.method_24921();
            if (owner instanceof class_3222 player) {
                PveExperienceUtil.grant(player, FISHING_CATCH_PVE_EXPERIENCE);
            }
        }
    }
}
