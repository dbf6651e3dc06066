// Stand-in for Minecraft's ItemEntity (class_1542), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** An item stack lying in the world: it falls, and goes after 6000 ticks. */
public class class_1542 extends class_1297 {
    private class_1799 stack = class_1799.field_8037;
    private int itemAge;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    /** A dropped stack at a place, tossed with a small random motion. */
    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.field_6052, world);
        method_5814(x, y, z);
        method_18800(field_5974.method_43058() * 0.2 - 0.1, 0.2, field_5974.method_43058() * 0.2 - 0.1);
        method_6979(stack);
    }

    /** setStack */
    public void method_6979(class_1799 stack) {
        this.stack = stack;
    }

    /** getStack */
    public class_1799 method_6983() {
        return stack;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_31481()) return;
        if (stack.method_7960()) {
            method_31472();
            return;
        }
        moveByVelocity(0.04, 0.98);
        if (!method_37908().field_9236 && ++itemAge >= 6000) method_31472();
    }
}
