// Stand-in for Minecraft's MobEntityRenderer (class_927), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public abstract class class_927<T extends class_1308, M> extends class_922<T, M> {
    protected class_927(class_5617.class_5618 ctx, M model, float shadowRadius) {
        super(ctx, model, shadowRadius);
    }

    /** getShadowRadius (MobEntity) */
    protected float method_55833(class_1308 mob) {
        return super.method_55832(mob);
    }

    @Override
    protected float method_55832(class_1309 entity) {
        return method_55833((class_1308) entity);
    }

    /** hasLabel (MobEntity) */
    protected boolean method_4071(class_1308 mob) {
        return super.method_4055(mob);
    }

    @Override
    protected boolean method_4055(class_1309 entity) {
        return method_4071((class_1308) entity);
    }
}
