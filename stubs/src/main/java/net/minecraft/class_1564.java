// Stand-in for Minecraft's EvokerEntity (class_1564), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * The evoker. Its targeting is the game's (revenge, then players it sees, then iron golems); its
 * spells (fangs, vexes, wololo) and fleeing are not rebuilt.
 */
public class class_1564 extends class_1581 {
    public class_1564(class_1299<? extends class_1564> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 10;
    }

    /** createEvokerAttributes */
    public static class_5132.class_5133 method_26912() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23719, 0.5)
                .method_26868(class_5134.field_23717, 12.0)
                .method_26868(class_5134.field_23716, 24.0);
    }

    @Override
    protected void method_5959() {
        super.method_5959();
        field_6201.method_6277(0, new class_1347(this));
        field_6185.method_6277(1, new class_1399(this, class_1543.class));
        field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
        field_6185.method_6277(3, new class_1400<>(this, class_1439.class, false));
    }
}
