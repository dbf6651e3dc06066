// Stand-in for Minecraft's ItemRenderer (class_918), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import standin.ClientLoop;

public class class_918 {
    /** renderItem: records the item drawn, its holder and how it is held. */
    public void method_23177(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
            class_4597 vertexConsumers, class_1937 world, int light, int overlay, int seed) {
        if (stack.method_7960()) return;
        ClientLoop.target().recordItem(stack, mode, entity);
    }
}
