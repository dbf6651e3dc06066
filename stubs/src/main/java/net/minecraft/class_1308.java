// Stand-in for Minecraft's MobEntity (class_1308), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * A mob: goals and target selectors ticked each server tick while its AI is on, a target, a
 * navigation and a look control, persistence and the far-away despawn rule.
 */
public abstract class class_1308 extends class_1309 implements class_8152 {
    /** goalSelector */
    protected final class_1355 field_6201 = new class_1355();
    /** targetSelector */
    protected final class_1355 field_6185 = new class_1355();
    /** experiencePoints */
    protected int field_6194;
    private final class_1408 navigation;
    private final class_1333 lookControl;
    private class_1309 target;
    private boolean persistent;
    private boolean canPickUpLoot;
    private boolean aiDisabled;
    private class_1309 lastAttacker;
    private int lastAttackedTime;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        this.navigation = new class_1408(this);
        this.lookControl = new class_1333(this);
        if (world != null && !world.field_9236) {
            method_5959();
        }
    }

    /** createMobAttributes */
    public static class_5132.class_5133 method_26828() {
        return class_1309.method_26827().method_26868(class_5134.field_23717, 16.0);
    }

    /** initGoals: adds this mob's goals (none for a plain mob). */
    protected void method_5959() {
    }

    /** initialize: the first setup of a spawned mob; returns the group data passed on. */
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, class_1315 entityData) {
        return entityData;
    }

    /** initEquipment: the random equipment of a freshly spawned mob (none for a plain mob). */
    protected void method_5964(class_5819 random, class_1266 localDifficulty) {
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().field_9236 || !method_5805()) return;
        checkDespawn();
        if (method_31481() || aiDisabled) return;
        field_6185.tick();
        field_6201.tick();
        navigation.tick();
        method_5958();
        lookControl.tick();
    }

    /** mobTick: the mob's own per-tick AI work, after its goals. */
    protected void method_5958() {
    }

    /** The despawn rule: a mob that isn't persistent goes when no player is within 128 blocks and canImmediatelyDespawn agrees. */
    private void checkDespawn() {
        if (persistent) return;
        class_1657 player = method_37908().method_18460(this, -1.0);
        if (player == null) return;
        double distanceSq = player.method_5858(this);
        if (distanceSq > 128.0 * 128.0 && method_5974(distanceSq)) {
            method_31472();
        }
    }

    /** getXpToDrop: the mob's experience points. */
    @Override
    protected int experienceToDrop() {
        return field_6194;
    }

    /** canImmediatelyDespawn */
    public boolean method_5974(double distanceSquared) {
        return true;
    }

    /** setPersistent */
    public void method_5971() {
        persistent = true;
    }

    /** setCanPickUpLoot */
    public void method_5952(boolean canPickUpLoot) {
        this.canPickUpLoot = canPickUpLoot;
    }

    /** setAiDisabled */
    public void method_5977(boolean aiDisabled) {
        this.aiDisabled = aiDisabled;
    }

    /** isAiDisabled */
    public boolean method_5987() {
        return aiDisabled;
    }

    /** getTarget */
    @Override
    public class_1309 method_5968() {
        return target;
    }

    /** setTarget */
    public void method_5980(class_1309 target) {
        this.target = target;
    }

    /** getNavigation */
    public class_1408 method_5942() {
        return navigation;
    }

    /** getLookControl */
    public class_1333 method_5988() {
        return lookControl;
    }

    /** lookAtEntity: turns at once toward the entity, by at most the given degrees. */
    public void method_5951(class_1297 entity, float maxYawChange, float maxPitchChange) {
        double eyeY = entity instanceof class_1309 ? entity.method_23320() : (entity.method_5829().field_1322 + entity.method_5829().field_1325) / 2.0;
        turnToward(entity.method_23317(), eyeY, entity.method_23321(), maxYawChange, maxPitchChange);
    }

    /** Turns yaw, head yaw and pitch toward a point, by at most the given degrees. */
    void turnToward(double x, double y, double z, float maxYawChange, float maxPitchChange) {
        double dx = x - method_23317();
        double dz = z - method_23321();
        double dy = y - method_23320();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        float pitch = (float) -(Math.atan2(dy, horizontal) * 180.0 / Math.PI);
        float newYaw = changeAngle(method_36454(), yaw, maxYawChange);
        method_36456(newYaw);
        field_6241 = newYaw;
        method_36457(changeAngle(method_36455(), pitch, maxPitchChange));
    }

    private static float changeAngle(float from, float to, float max) {
        float delta = (to - from) % 360.0F;
        if (delta >= 180.0F) delta -= 360.0F;
        if (delta < -180.0F) delta += 360.0F;
        return from + class_3532.method_15363(delta, -max, max);
    }

    /** playAttackSound (none for a plain mob) */
    protected void method_59928() {
    }

    /** getAmbientSound (none for a plain mob) */
    protected class_3414 method_5994() {
        return null;
    }

    /** setBaby (a plain mob has no baby form) */
    public void method_7217(boolean baby) {
    }

    /**
     * Remembers who hurt this mob (LivingEntity's attacker), for the revenge goal.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        boolean hurt = super.method_5643(source, amount);
        if (hurt && source.method_5529() instanceof class_1309 attacker) {
            lastAttacker = attacker;
            lastAttackedTime = field_6012;
        }
        return hurt;
    }

    /** getAttacker: the last living entity that hurt this mob. */
    public class_1309 lastAttacker() {
        return lastAttacker;
    }

    /** getLastAttackedTime: the age at which it was hurt. */
    public int lastAttackedTime() {
        return lastAttackedTime;
    }

    /** isInAttackRange: the target's box is within reach of this mob's box grown by 0.83 sideways. */
    public boolean isInAttackRange(class_1309 target) {
        double reach = Math.sqrt(2.04) - 0.6;
        return method_5829().method_1009(reach, 0.0, reach).intersects(target.method_5829());
    }

    /** tryAttack: a melee hit with this mob's attack damage, as a mob attack. */
    public boolean tryAttack(class_1297 target) {
        class_1324 attack = method_5996(class_5134.field_23721);
        float damage = attack == null ? 0.0F : (float) attack.method_6194();
        boolean hurt = target.method_5643(method_48923().method_48812(this), damage);
        if (hurt) method_59928();
        return hurt;
    }
}
