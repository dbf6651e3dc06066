// Stand-in for Minecraft's RangedWeaponItem (class_1811), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.List;

/** A bow or crossbow: loads ammo, creates the arrows and shoots them. */
public abstract class class_1811 extends class_1792 {
    public class_1811(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * createArrowEntity: a plain arrow carrying one of the ammo stack, at the shooter's eyes less
     * 0.1, owned by the shooter.
     */
    protected class_1676 method_57344(class_1937 world, class_1309 shooter, class_1799 weaponStack, class_1799 projectileStack, boolean critical) {
        class_1667 arrow = new class_1667(class_1299.field_6122, world);
        arrow.method_5814(shooter.method_23317(), shooter.method_23320() - 0.1, shooter.method_23321());
        arrow.method_7432(shooter);
        arrow.method_57313(projectileStack.method_46651(1));
        if (critical) {
            arrow.method_7439(true);
        }
        return arrow;
    }

    /** shoot: sets the projectile's velocity (a crossbow also plays its sound). */
    protected abstract void method_7763(class_1309 shooter, class_1676 projectile, int index, float speed, float divergence, float yaw, class_1309 target);

    /**
     * shootAll: for each loaded projectile, creates it, shoots it, spawns it and wears the weapon
     * (1 per arrow, 3 per firework rocket).
     */
    protected void shootAll(class_3218 world, class_1309 shooter, class_1268 hand, class_1799 stack, List<class_1799> projectiles,
            float speed, float divergence, boolean critical, class_1309 target) {
        for (int i = 0; i < projectiles.size(); i++) {
            class_1799 projectileStack = projectiles.get(i);
            if (projectileStack.method_7960()) continue;
            class_1676 projectile = this.method_57344(world, shooter, stack, projectileStack, critical);
            this.method_7763(shooter, projectile, i, speed, divergence, 0.0F, target);
            world.method_8649(projectile);
            int wear = projectileStack.method_31574(class_1802.field_8639) ? 3 : 1;
            stack.method_7970(wear, shooter, hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
            if (stack.method_7960()) break;
        }
    }

    /**
     * load: takes one projectile from the ammo stack (a creative shooter keeps its ammo) and
     * returns it; nothing when there is no ammo.
     */
    protected static List<class_1799> load(class_1799 weapon, class_1799 projectileStack, class_1309 shooter) {
        if (projectileStack.method_7960()) return List.of();
        class_1799 projectile = projectileStack.method_46651(1);
        if (!shooter.method_56992()) {
            projectileStack.method_7934(1);
        }
        return List.of(projectile);
    }

    /** The hand holding this stack. */
    static class_1268 handHolding(class_1309 user, class_1799 stack) {
        return user.method_5998(class_1268.field_5810) == stack ? class_1268.field_5810 : class_1268.field_5808;
    }

    /** getSoundCategory of the user: players' sounds are player sounds. */
    static class_3419 soundCategory(class_1309 user) {
        return user instanceof class_1657 ? class_3419.field_15248 : class_3419.field_15254;
    }
}
