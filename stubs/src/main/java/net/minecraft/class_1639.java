// Stand-in for Minecraft's WitherSkeletonEntity (class_1639), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The wither skeleton: a fire-immune melee skeleton whose hits wither for 10 seconds. */
public class class_1639 extends class_1588 {
    public class_1639(class_1299<? extends class_1639> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 5;
    }

    @Override
    protected void method_5959() {
        field_6201.method_6277(4, new class_1366(this, 1.2, false));
        field_6185.method_6277(1, new class_1399(this));
        field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
        field_6185.method_6277(3, new class_1400<>(this, class_1439.class, true));
    }

    /** tryAttack: the hit, then WITHER for 200 ticks on a living target. */
    @Override
    public boolean tryAttack(class_1297 target) {
        if (!super.tryAttack(target)) return false;
        if (target instanceof class_1309 living) {
            living.method_37222(new class_1293(class_1294.field_5920, 200), this);
        }
        return true;
    }
}
