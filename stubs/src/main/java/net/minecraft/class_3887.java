// Stand-in for Minecraft's FeatureRenderer (class_3887), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** A layer drawn over a living entity's model (held items, armour ...). */
public abstract class class_3887<T extends class_1297, M> {
    private final class_3883<T, M> context;

    protected class_3887(class_3883<T, M> context) {
        this.context = context;
    }

    public M getContextModel() {
        return context.getModel();
    }

    public abstract void render(class_4587 matrices, class_4597 vertexConsumers, int light, T entity, float limbAngle,
            float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch);
}
