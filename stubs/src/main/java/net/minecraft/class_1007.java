// Stand-in for Minecraft's PlayerEntityRenderer (class_1007), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** Renders a client player: the model with the default skin, and the items in its hands. */
public class class_1007 extends class_922<class_742, class_630> {
    private static final class_2960 DEFAULT_SKIN = class_2960.method_60656("textures/entity/player/wide/steve.png");

    public class_1007(class_5617.class_5618 ctx) {
        super(ctx, ctx.method_32167(class_5602.PLAYER), 0.5F);
        addFeature(new class_989<>(this, ctx.getHeldItemRenderer()));
    }

    @Override
    public void method_4054(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        method_4215(player, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    /** render (AbstractClientPlayerEntity) */
    public void method_4215(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        super.method_4054(player, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    @Override
    public class_2960 method_3931(class_742 player) {
        return DEFAULT_SKIN;
    }
}
