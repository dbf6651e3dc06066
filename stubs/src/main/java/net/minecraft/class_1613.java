// Stand-in for Minecraft's SkeletonEntity (class_1613), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.EnumSet;

/**
 * The skeleton: with a bow in its main hand it shoots arrows at its target from up to 15 blocks
 * (one shot every 40 ticks, 20 on hard), otherwise it fights in melee; burns in daylight.
 */
public class class_1613 extends class_1588 {
    public class_1613(class_1299<? extends class_1613> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 5;
    }

    /** createAbstractSkeletonAttributes */
    static class_5132.class_5133 createAbstractSkeletonAttributes() {
        return class_1588.method_26918().method_26868(class_5134.field_23719, 0.25);
    }

    @Override
    protected void method_5959() {
        field_6201.method_6277(4, new BowAttackGoal(this));
        field_6201.method_6277(4, new class_1366(this, 1.2, false));
        field_6185.method_6277(1, new class_1399(this));
        field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
        field_6185.method_6277(3, new class_1400<>(this, class_1439.class, true));
    }

    @Override
    public void method_5773() {
        if (method_5805() && isAffectedByDaylight()) method_5639(8.0F);
        super.method_5773();
    }

    boolean holdsBow() {
        return method_6047().method_31574(class_1802.field_8102);
    }

    /** shootAt: an arrow at the target's body, aimed a little high for the drop. */
    void shootAt(class_1309 target) {
        class_1937 world = method_37908();
        int difficulty = world.method_8407() == class_1267.field_5801 ? 0 : 2;
        class_1667 arrow = new class_1667(class_1299.field_6122, world);
        arrow.method_7432(this);
        arrow.method_5814(method_23317(), method_23320() - 0.1, method_23321());
        class_5819 random = method_59922();
        arrow.method_7438(2.0 + difficulty * 0.11 + 0.57425 * (random.method_43058() - random.method_43058()));
        double dx = target.method_23317() - method_23317();
        double dy = target.method_23323(1.0 / 3.0) - arrow.method_23318();
        double dz = target.method_23321() - method_23321();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        arrow.method_7485(dx, dy + horizontal * 0.2, dz, 1.6F, 14 - difficulty * 4);
        world.method_8649(arrow);
    }

    /** BowAttackGoal: keeps within 15 blocks of the target and shoots when it can see it. */
    static final class BowAttackGoal extends class_1352 {
        private final class_1613 skeleton;
        private int cooldown;

        BowAttackGoal(class_1613 skeleton) {
            this.skeleton = skeleton;
            setControls(EnumSet.of(Control.MOVE, Control.LOOK));
        }

        @Override
        public boolean canStart() {
            class_1309 target = skeleton.method_5968();
            return target != null && target.method_5805() && skeleton.holdsBow();
        }

        @Override
        public void start() {
            cooldown = 20;
        }

        @Override
        public void stop() {
            skeleton.method_5942().method_6340();
        }

        @Override
        public void tick() {
            class_1309 target = skeleton.method_5968();
            if (target == null) return;
            boolean sees = skeleton.method_6057(target);
            boolean inRange = skeleton.method_5858(target) <= 15.0 * 15.0;
            if (sees && inRange) {
                skeleton.method_5942().method_6340();
            } else {
                skeleton.method_5942().method_6335(target, 1.0);
            }
            skeleton.method_5988().method_6226(target, 30.0F, 30.0F);
            if (--cooldown <= 0 && sees && inRange) {
                skeleton.shootAt(target);
                cooldown = 40;
            }
        }
    }
}
