/*
 * Swaps the stacks that the held-item renderer reads in method_17162. An entity holding
 * ModItems.DANZLEIF_AND_TYRFING in its main hand is drawn with
 * HERITAGE$NETHERITE_SWORD_RENDER_STACK in that hand, and also in its off hand when that hand is
 * empty. Only what is drawn changes, since the redirects just read the entity's real stacks.
 */
package heritage.mixin;

import heritage.ModItems;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_989;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Environment(EnvType.CLIENT)
@Mixin(class_989.class)
public abstract class HeldItemFeatureRendererMixin {
    @Unique
    private static final class_1799 HERITAGE$NETHERITE_SWORD_RENDER_STACK = new class_1799(class_1802.field_22022);

    @Redirect(
        method = "method_17162",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_1309;method_6047()Lnet/minecraft/class_1799;"
        )
    )
    private class_1799 heritage$renderDanzleifMainHandAsNetheriteSword(class_1309 entity) {
        class_1799 mainHandStack = entity.method_6047();
        // Any other main-hand stack, including an empty one, is passed through unchanged.
        if (mainHandStack.method_31574(ModItems.DANZLEIF_AND_TYRFING)) {
            return HERITAGE$NETHERITE_SWORD_RENDER_STACK;
        }
        return mainHandStack;
    }

    @Redirect(
        method = "method_17162",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_1309;method_6079()Lnet/minecraft/class_1799;"
        )
    )
    private class_1799 heritage$renderEmptyOffHandAsExtraNetheriteSword(class_1309 entity) {
        class_1799 offHandStack = entity.method_6079();
        // The off hand is filled only when it is empty, so a real off-hand item still shows;
        // method_6047 is read again here, separately from the main-hand redirect.
        if (offHandStack.method_7960() && entity.method_6047().method_31574(ModItems.DANZLEIF_AND_TYRFING)) {
            return HERITAGE$NETHERITE_SWORD_RENDER_STACK;
        }
        return offHandStack;
    }
}
