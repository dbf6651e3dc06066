// Stand-in for Minecraft's VexEntity (class_1634), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The vex: a small flying monster that charges its target. */
public class class_1634 extends class_1588 {
    public class_1634(class_1299<? extends class_1634> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 3;
        method_5875(true);
    }

    /** createVexAttributes */
    static class_5132.class_5133 createVexAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 14.0)
                .method_26868(class_5134.field_23721, 4.0);
    }

    @Override
    protected void method_5959() {
        field_6201.method_6277(4, new class_1366(this, 1.0, false));
        field_6185.method_6277(1, new class_1399(this, class_1543.class));
        field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }
}
