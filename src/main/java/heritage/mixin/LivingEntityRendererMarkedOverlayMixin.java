/*
 * On the client, after method_4054 draws a living entity that has the archer-marked effect, draws
 * a pulsing textured quad over it. The quad is turned by the rotation from method_24197 and
 * centred at half the entity's height. Its size comes from the entity's width and height. It is
 * drawn with blending on and depth testing, depth writes and culling off. That state and the
 * matrix stack are restored afterwards. The mark is skipped on the client's own player while the
 * method_31044 check holds.
 */
package heritage.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import heritage.ModEffects;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_757;
import net.minecraft.class_922;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public abstract class LivingEntityRendererMarkedOverlayMixin {

    @Unique
    private static final class_2960 YOURMOD$MARK_TEXTURE =
            class_2960.method_60655("heritage", "textures/misc/archer_mark_overlay.png");

    @Inject(method = "method_4054", at = @At("TAIL"))
    private void heritage$renderMarkedOverlay(
            class_1309 entity, float entityYaw, float tickDelta,
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light, CallbackInfo ci
    ) {
        if (!entity.method_6059(ModEffects.ARCHER_MARKED)) return;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == entity && client.field_1690.method_31044().method_31034()) {
            return;
        }

        float time = entity.field_6012 + tickDelta;
        // Pulse and alpha follow the same sine of time × 0.35. Pulse ranges from 0.88 to 1.10, and
        // alpha ranges from 0.78 to 0.96.
        float pulse = 0.88f + 0.22f * (0.5f + 0.5f * class_3532.method_15374(time * 0.35f));
        float alpha = 0.78f + 0.18f * (0.5f + 0.5f * class_3532.method_15374(time * 0.35f));
        float yOffset = entity.method_17682() * 0.50f;
        // A width of 0.6 and a height of 1.8 give max(1.32, 1.89) = 1.89, which is then multiplied
        // by the pulse.
        float scale = Math.max(entity.method_17681() * 2.2f, entity.method_17682() * 1.05f) * pulse;

        matrices.method_22903();
        matrices.method_22904(0.0, yOffset, 0.0);
        matrices.method_22907(client.method_1561().method_24197());
        // The negative X and Y factors mirror the quad on those axes after the rotation, while Z
        // keeps its sign.
        matrices.method_22905(-scale, -scale, scale);

        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderTexture(0, YOURMOD$MARK_TEXTURE);
        RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);

        Matrix4f mat = matrices.method_23760().method_23761();
        class_289 tess = class_289.method_1348();
        class_287 buf = tess.method_60827(class_293.class_5596.field_27382, class_290.field_1585);

        // The quad spans -0.5 to 0.5 locally, so after scaling its side equals scale. The UVs
        // cover the whole texture.
        float half = 0.5f;
        buf.method_22918(mat, -half, half, 0f).method_22913(0f, 0f);
        buf.method_22918(mat, half, half, 0f).method_22913(1f, 0f);
        buf.method_22918(mat, half, -half, 0f).method_22913(1f, 1f);
        buf.method_22918(mat, -half, -half, 0f).method_22913(0f, 1f);

        class_286.method_43433(buf.method_60800());

        // Reverting the depth, cull, blend and colour changes keeps later draws from inheriting
        // this overlay's state and alpha.
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        matrices.method_22909();
    }
}
