// Stand-in for Minecraft's LivingEntityRenderer (class_922), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import standin.ClientLoop;

/** Renders a living entity: its model, then (unless it is a spectator) each feature layer. */
public abstract class class_922<T extends class_1309, M> extends class_897<T> implements class_3883<T, M> {
    protected M model;
    protected final List<class_3887<T, M>> features = new ArrayList<>();

    protected class_922(class_5617.class_5618 ctx, M model, float shadowRadius) {
        super(ctx);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addFeature(class_3887<T, M> feature) {
        return features.add(feature);
    }

    @Override
    public M getModel() {
        return model;
    }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        method_4054(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    /** render (LivingEntity) */
    public void method_4054(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        // Unlike Minecraft, which moves and turns the matrices and draws the model here, this stub
        // only records the entity. Its features also get 0 for limb angle, limb distance and head
        // yaw, which Minecraft works out from the entity.
        ClientLoop.target().recordEntity(entity, method_3931(entity));
        if (!entity.method_7325()) {
            for (class_3887<T, M> feature : features) {
                feature.render(matrices, vertexConsumers, light, entity, 0.0F, 0.0F, tickDelta, entity.field_6012 + tickDelta,
                        0.0F, entity.method_36455());
            }
        }
        matrices.method_22909();
    }

    /** getShadowRadius (LivingEntity) */
    protected float method_55832(class_1309 entity) {
        return super.method_55831(entity);
    }

    @Override
    protected float method_55831(class_1297 entity) {
        return method_55832((class_1309) entity);
    }

    /** hasLabel (LivingEntity) */
    protected boolean method_4055(class_1309 entity) {
        return super.method_3921(entity);
    }

    @Override
    protected boolean method_3921(class_1297 entity) {
        return method_4055((class_1309) entity);
    }
}
