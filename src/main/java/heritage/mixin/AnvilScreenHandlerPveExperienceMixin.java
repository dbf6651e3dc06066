package heritage.mixin;

import heritage.talents.one.PveExperienceUtil;

import net.minecraft.class_1657;
import net.minecraft.class_1706;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Grants PvE talent experience when the player takes the anvil's output.
 *
 * <p>The amount granted equals the anvil's current level cost; nothing is
 * granted when the cost is zero or less.</p>
 */
@Mixin(class_1706.class)
public abstract class AnvilScreenHandlerPveExperienceMixin {

    @Shadow public abstract int method_17369();

    @Inject(method = "method_24923", at = @At("HEAD"))
    private void heritage$grantPveExperienceForAnvil(class_1657 player, class_1799 stack, CallbackInfo ci) {
        // Only class_3222 players are granted experience. Other players return without any grant.
        if (!(player instanceof class_3222 serverPlayer)) {
            return;
        }

        // The grant is read from the level cost at the moment the output is taken, at HEAD, before
        // vanilla handles the take.
        int levelCost = this.method_17369();
        if (levelCost <= 0) {
            return;
        }

        // Reuse the existing PvE talent currency for anvil spending.
        PveExperienceUtil.grant(serverPlayer, levelCost);
    }
}
