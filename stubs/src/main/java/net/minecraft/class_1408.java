// Stand-in for Minecraft's EntityNavigation (class_1408), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * A mob's navigation. The stand-in builds no paths: a mob walks straight at its destination (or
 * flies, when it has no gravity), at the steady ground speed the game gives its movement speed
 * attribute times the requested speed, and stops on arrival.
 */
public class class_1408 {
    private final class_1308 mob;
    private class_1297 targetEntity;
    private class_243 destination;
    private double speed;

    public class_1408(class_1308 mob) {
        this.mob = mob;
    }

    /** startMovingTo an entity */
    public boolean method_6335(class_1297 entity, double speed) {
        if (entity == null) return false;
        this.targetEntity = entity;
        this.destination = entity.method_19538();
        this.speed = speed;
        return true;
    }

    /** startMovingTo a position */
    public boolean method_6337(double x, double y, double z, double speed) {
        this.targetEntity = null;
        this.destination = new class_243(x, y, z);
        this.speed = speed;
        return true;
    }

    /** stop */
    public void method_6340() {
        targetEntity = null;
        destination = null;
    }

    /** One tick: sets the mob's velocity toward the destination, or stops on arrival. */
    public void tick() {
        if (destination == null) return;
        if (targetEntity != null) {
            if (targetEntity.method_31481()) {
                method_6340();
                return;
            }
            destination = targetEntity.method_19538();
        }
        class_243 pos = mob.method_19538();
        double dx = destination.field_1352 - pos.field_1352;
        double dz = destination.field_1350 - pos.field_1350;
        boolean flying = mob.noGravity();
        double dy = flying ? destination.field_1351 - pos.field_1351 : 0.0;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double arrive = targetEntity != null ? (mob.method_17681() + targetEntity.method_17681()) / 2.0 + 0.1 : 0.5;
        if (distance <= arrive) {
            // Arrived: the game's ground friction would stop the walk here.
            class_243 v = mob.method_18798();
            mob.method_18800(0.0, flyingOrKeep(flying, v.field_1351), 0.0);
            method_6340();
            return;
        }
        // The game's ground movement settles at v = 0.546 * a / 0.454 with a = f * f * 1.327,
        // f = speed * movement speed attribute.
        class_1324 attribute = mob.method_5996(class_5134.field_23719);
        double f = speed * (attribute == null ? 0.7 : attribute.method_6194());
        double step = Math.min(distance - arrive, 0.546 * (f * f * 1.327) / 0.454);
        class_243 velocity = mob.method_18798();
        double vy = flying ? dy / distance * step : velocity.field_1351;
        mob.method_18800(dx / distance * step, vy, dz / distance * step);
        mob.method_36456((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
    }

    private static double flyingOrKeep(boolean flying, double vy) {
        return flying ? 0.0 : vy;
    }
}
