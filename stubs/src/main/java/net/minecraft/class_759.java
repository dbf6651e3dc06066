// Stand-in for Minecraft's HeldItemRenderer (class_759), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import org.joml.Quaternionf;

/** Draws held items: the first-person hands of the client player, and items held by models. */
public class class_759 {
    /** itemRenderer */
    private final class_918 field_4044;

    public class_759(class_918 itemRenderer) {
        this.field_4044 = itemRenderer;
    }

    /** renderItem (held by an entity) */
    public void renderItem(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
            class_4597 vertexConsumers, int light) {
        if (stack.method_7960()) return;
        field_4044.method_23177(entity, stack, mode, leftHanded, matrices, vertexConsumers, entity.method_37908(), light,
                class_4608.field_21444, entity.method_5628() + mode.ordinal());
    }

    /** renderItem (first person): the main hand, then the off hand. */
    public void renderFirstPersonHands(float tickDelta, class_4587 matrices, class_4597.class_4598 vertexConsumers,
            class_746 player, int light) {
        float pitch = player.method_36455();
        method_3228(player, tickDelta, pitch, class_1268.field_5808, 0.0F, player.method_6047(), 0.0F, matrices, vertexConsumers, light);
        method_3228(player, tickDelta, pitch, class_1268.field_5810, 0.0F, player.method_6079(), 0.0F, matrices, vertexConsumers, light);
        vertexConsumers.method_22993();
    }

    /** renderFirstPersonItem: a non-empty stack is drawn in the hand's arm (an empty hand shows the bare arm). */
    private void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress,
            class_1799 item, float equipProgress, class_4587 matrices, class_4597 vertexConsumers, int light) {
        class_1306 arm = hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928();
        matrices.method_22903();
        if (!item.method_7960()) {
            boolean right = arm == class_1306.field_6183;
            method_3224(matrices, arm, equipProgress);
            method_3217(matrices, arm, swingProgress);
            renderItem(player, item, right ? class_811.field_4322 : class_811.field_4321, !right, matrices, vertexConsumers, light);
        }
        matrices.method_22909();
    }

    /** applyEquipOffset */
    private void method_3224(class_4587 matrices, class_1306 arm, float equipProgress) {
        int side = arm == class_1306.field_6183 ? 1 : -1;
        matrices.method_46416(side * 0.56F, -0.52F + equipProgress * -0.6F, -0.72F);
    }

    /** applySwingOffset */
    private void method_3217(class_4587 matrices, class_1306 arm, float swingProgress) {
        int side = arm == class_1306.field_6183 ? 1 : -1;
        float f = (float) Math.sin(swingProgress * swingProgress * Math.PI);
        matrices.method_22907(new Quaternionf().rotationY((float) Math.toRadians(side * (45.0F + f * -20.0F))));
        float g = (float) Math.sin(Math.sqrt(swingProgress) * Math.PI);
        matrices.method_22907(new Quaternionf().rotationZ((float) Math.toRadians(side * g * -20.0F)));
        matrices.method_22907(new Quaternionf().rotationX((float) Math.toRadians(g * -80.0F)));
        matrices.method_22907(new Quaternionf().rotationY((float) Math.toRadians(side * -45.0F)));
    }
}
