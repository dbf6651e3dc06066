// Stand-in for Minecraft's BufferBuilderStorage (class_4599), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_4599 {
    private final class_4597.class_4598 entityVertexConsumers = new class_4597.class_4598();

    /** getEntityVertexConsumers */
    public class_4597.class_4598 method_23000() {
        return entityVertexConsumers;
    }
}
