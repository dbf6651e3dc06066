// Stand-in for Minecraft's MeleeAttackGoal (class_1366), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.EnumSet;

/** Walks to the mob's target and hits it when in reach, at most once every 20 ticks. */
public class class_1366 extends class_1352 {
    protected final class_1314 mob;
    private final double speed;
    private int cooldown;
    private int repathDelay;

    /**
     * pauseWhenMobIdle is ignored in this stub; the game's MeleeAttackGoal keeps it and uses it in
     * shouldContinue to decide whether the goal goes on.
     */
    public class_1366(class_1314 mob, double speed, boolean pauseWhenMobIdle) {
        this.mob = mob;
        this.speed = speed;
        setControls(EnumSet.of(Control.MOVE, Control.LOOK));
    }

    @Override
    public boolean canStart() {
        class_1309 target = mob.method_5968();
        return target != null && target.method_5805();
    }

    @Override
    public boolean shouldContinue() {
        class_1309 target = mob.method_5968();
        if (target == null || !target.method_5805()) return false;
        return !(target instanceof class_1657 player && (player.method_7325() || player.method_7337()));
    }

    @Override
    public void start() {
        mob.method_5942().method_6335(mob.method_5968(), speed);
        repathDelay = 0;
        cooldown = 0;
    }

    @Override
    public void stop() {
        mob.method_5942().method_6340();
    }

    @Override
    public void tick() {
        class_1309 target = mob.method_5968();
        if (target == null) return;
        mob.method_5988().method_6226(target, 30.0F, 30.0F);
        if (--repathDelay <= 0) {
            repathDelay = 4 + mob.method_59922().method_43048(7);
            mob.method_5942().method_6335(target, speed);
        }
        if (cooldown > 0) cooldown--;
        if (cooldown <= 0 && mob.isInAttackRange(target) && mob.method_6057(target)) {
            cooldown = 20;
            mob.method_6104(class_1268.field_5808);
            mob.tryAttack(target);
        }
    }
}
