// Stand-in for Minecraft's EntityRenderer (class_897), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import standin.ClientLoop;

/** Renders one entity type: records the entity's model with the texture the renderer names. */
public abstract class class_897<T extends class_1297> {
    protected final class_898 dispatcher;
    /** shadowRadius */
    protected float shadowRadius;

    protected class_897(class_5617.class_5618 ctx) {
        this.dispatcher = ctx.getRenderDispatcher();
    }

    /** render */
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        ClientLoop.target().recordEntity(entity, method_3931(entity));
    }

    /** getTexture */
    public abstract class_2960 method_3931(T entity);

    /** hasLabel: name tags are not drawn by the stand-in, so no entity has one. */
    protected boolean method_3921(class_1297 entity) {
        return false;
    }

    /** getShadowRadius */
    protected float method_55831(class_1297 entity) {
        return shadowRadius;
    }
}
