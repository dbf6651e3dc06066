// Stand-in for Minecraft's HeldItemFeatureRenderer (class_989), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** Draws the items in a living entity's hands (third person). */
public class class_989<T extends class_1309, M> extends class_3887<T, M> {
    private final class_759 heldItemRenderer;

    public class_989(class_3883<T, M> context, class_759 heldItemRenderer) {
        super(context);
        this.heldItemRenderer = heldItemRenderer;
    }

    @Override
    public void render(class_4587 matrices, class_4597 vertexConsumers, int light, T entity, float limbAngle,
            float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
        method_17162(matrices, vertexConsumers, light, entity, limbAngle, limbDistance, tickDelta, animationProgress, headYaw, headPitch);
    }

    /** render (LivingEntity): the right-arm item, then the left-arm item. */
    public void method_17162(class_4587 matrices, class_4597 vertexConsumers, int light, T entity, float limbAngle,
            float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
        boolean rightHanded = entity.method_6068() == class_1306.field_6183;
        class_1799 leftStack = rightHanded ? entity.method_6079() : entity.method_6047();
        class_1799 rightStack = rightHanded ? entity.method_6047() : entity.method_6079();
        if (leftStack.method_7960() && rightStack.method_7960()) return;
        matrices.method_22903();
        renderItem(entity, rightStack, class_811.THIRD_PERSON_RIGHT_HAND, class_1306.field_6183, matrices, vertexConsumers, light);
        renderItem(entity, leftStack, class_811.THIRD_PERSON_LEFT_HAND, class_1306.field_6182, matrices, vertexConsumers, light);
        matrices.method_22909();
    }

    protected void renderItem(class_1309 entity, class_1799 stack, class_811 mode, class_1306 arm, class_4587 matrices,
            class_4597 vertexConsumers, int light) {
        if (stack.method_7960()) return;
        matrices.method_22903();
        // Minecraft first sets the arm's transform and turns and shifts the item into the hand
        // before this call. This stub only pushes and pops, so the item gets no placement.
        heldItemRenderer.renderItem(entity, stack, mode, arm == class_1306.field_6182, matrices, vertexConsumers, light);
        matrices.method_22909();
    }
}
