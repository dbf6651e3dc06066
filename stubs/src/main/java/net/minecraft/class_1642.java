// Stand-in for Minecraft's ZombieEntity (class_1642), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The zombie: walks at players and hits them; burns in daylight. */
public class class_1642 extends class_1588 {
    private boolean baby;

    public class_1642(class_1299<? extends class_1642> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 5;
    }

    /** createZombieAttributes */
    static class_5132.class_5133 createZombieAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23717, 35.0)
                .method_26868(class_5134.field_23719, 0.23)
                .method_26868(class_5134.field_23721, 3.0)
                .method_26868(class_5134.field_23724, 2.0);
    }

    @Override
    protected void method_5959() {
        field_6201.method_6277(2, new class_1366(this, 1.0, false));
        field_6185.method_6277(1, new class_1399(this));
        field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
        field_6185.method_6277(3, new class_1400<>(this, class_1439.class, true));
    }

    /** setBaby */
    @Override
    public void method_7217(boolean baby) {
        this.baby = baby;
    }

    @Override
    public void method_5773() {
        if (method_5805() && isAffectedByDaylight()) method_5639(8.0F);
        super.method_5773();
    }
}
