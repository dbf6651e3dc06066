/*
 * Swaps first-person drawing of the DANZLEIF_AND_TYRFING item for a pair of blades built from the
 * shared HERITAGE$NETHERITE_SWORD_RENDER_STACK. A head injector on method_3228 runs once per hand.
 * It cancels the normal draw for the hand holding the item, and for an empty other hand whenever
 * the player's method_6047 stack is that item. Each drawing helper maps the hand to a screen arm,
 * then pushes the matrix stack. It then applies the shadowed method_3224 and method_3217
 * transforms, shifts sideways, draws through field_4044 and pops.
 */
package heritage.mixin;

import heritage.ModItems;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_742;
import net.minecraft.class_759;
import net.minecraft.class_811;
import net.minecraft.class_918;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public abstract class HeldItemRendererMixin {
    /**
     * Built once when the class loads and reused for both hands on every frame, so no stack is
     * created per draw.
     */
    @Unique
    private static final class_1799 HERITAGE$NETHERITE_SWORD_RENDER_STACK = new class_1799(class_1802.field_22022);

    /**
     * Renderer owned by the target class; heritage$renderItem routes every blade draw through its
     * method_23177.
     */
    @Shadow @Final
    private class_918 field_4044;

    /**
     * Invoked with equip progress before method_3217 in both helpers, so the blade is positioned
     * by the target's own transforms rather than by fixed offsets.
     */
    @Shadow
    protected abstract void method_3224(class_4587 matrices,
                                        class_1306 arm,
                                        float equipProgress);

    @Shadow
    protected abstract void method_3217(class_4587 matrices,
                                        class_1306 arm,
                                        float swingProgress);

    /**
     * Runs at the start of method_3228 for each hand; cancelling skips the target's own drawing
     * for that hand, so what is drawn here fully replaces it.
     */
    @Inject(method = "method_3228", at = @At("HEAD"), cancellable = true)
    private void heritage$renderDualBlades(
            class_742 player,
            float tickDelta,
            float pitch,
            class_1268 hand,
            float swingProgress,
            class_1799 stack,
            float equipProgress,
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light,
            CallbackInfo ci
    ) {
        // Read from the player rather than from the stack parameter, because the off-hand call
        // receives the off-hand stack and still needs to know what the other hand holds.
        boolean mainHasDanz = player.method_6047().method_31574(ModItems.DANZLEIF_AND_TYRFING);
        // The dual-blade item itself is never drawn; the shared stack is drawn in its place and
        // the method returns.
        if (hand == class_1268.field_5808 && stack.method_31574(ModItems.DANZLEIF_AND_TYRFING)) {
            ci.cancel();
            heritage$renderOneMainhandSword(
                    player,
                    hand,
                    swingProgress,
                    equipProgress,
                    HERITAGE$NETHERITE_SWORD_RENDER_STACK,
                    matrices,
                    vertexConsumers,
                    light
            );
            return;
        }

        // Only an empty other hand is taken over, so a real off-hand item still renders normally;
        // if the player's method_6047 stack lacks the dual blades nothing is cancelled.
        if (hand == class_1268.field_5810 && stack.method_7960() && mainHasDanz) {
            ci.cancel();
            heritage$renderOneOffhandSword(
                    player,
                    hand,
                    swingProgress,
                    equipProgress,
                    HERITAGE$NETHERITE_SWORD_RENDER_STACK,
                    matrices,
                    vertexConsumers,
                    light
            );
        }
    }

    /**
     * The push at the start and the pop at the end bracket every transform, so hands and items
     * drawn afterwards see the matrix stack as it was.
     */
    @Unique
    private void heritage$renderOneMainhandSword(
            class_742 player,
            class_1268 hand,
            float swingProgress,
            float equipProgress,
            class_1799 stackToRender,
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light
    ) {
        class_1306 arm = heritage$armForHand(player, hand);
        // Side is taken from the resolved arm, not the hand, so a player whose main arm is
        // field_6182 gets mirrored placement.
        boolean left = arm == class_1306.field_6182;

        matrices.method_22903();
        method_3224(matrices, arm, equipProgress);
        method_3217(matrices, arm, swingProgress);

        // Left arm pairs field_4321 with a -0.02 x shift, the right arm field_4322 with +0.02; the
        // two cases mirror each other.
        class_811 mode = left ? class_811.field_4321 : class_811.field_4322;
        matrices.method_22904(left ? -0.02D : 0.02D, 0.0D, 0.0D);
        matrices.method_22905(1.0F, 1.0F, 1.0F);

        heritage$renderItem(player, stackToRender, mode, left, matrices, vertexConsumers, light);
        matrices.method_22909();
    }

    /**
     * Performs the same steps as heritage$renderOneMainhandSword; it lands on the other arm only
     * because the hand passed in resolves to the opposite arm in heritage$armForHand.
     */
    @Unique
    private void heritage$renderOneOffhandSword(
            class_742 player,
            class_1268 hand,
            float swingProgress,
            float equipProgress,
            class_1799 stackToRender,
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light
    ) {
        class_1306 arm = heritage$armForHand(player, hand);
        boolean left = arm == class_1306.field_6182;

        matrices.method_22903();
        method_3224(matrices, arm, equipProgress);
        method_3217(matrices, arm, swingProgress);

        class_811 mode = left ? class_811.field_4321 : class_811.field_4322;
        matrices.method_22904(left ? -0.02D : 0.02D, 0.0D, 0.0D);
        matrices.method_22905(1.0F, 1.0F, 1.0F);

        heritage$renderItem(player, stackToRender, mode, left, matrices, vertexConsumers, light);
        matrices.method_22909();
    }

    /**
     * A hand equal to field_5808 maps to the player's main arm; any other hand maps to its
     * opposite through method_5928.
     */
    @Unique
    private static class_1306 heritage$armForHand(class_742 player, class_1268 hand) {
        class_1306 mainArm = player.method_6068();
        return hand == class_1268.field_5808 ? mainArm : mainArm.method_5928();
    }

    /**
     * Sole draw call for both helpers; it passes the player's world, the caller's light, the fixed
     * overlay class_4608.field_21444 and a trailing 0.
     */
    @Unique
    private void heritage$renderItem(
            class_742 player,
            class_1799 stack,
            class_811 mode,
            boolean leftHand,
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light
    ) {
        field_4044.method_23177(
                player,
                stack,
                mode,
                leftHand,
                matrices,
                vertexConsumers,
                player.method_37908(),
                light,
                class_4608.field_21444,
                0
        );
    }
}
