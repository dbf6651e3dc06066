// Stand-in for Minecraft's CrossbowItem (class_1764), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.List;

public class class_1764 extends class_1811 {
    private boolean charged = false;
    private boolean loaded = false;

    public class_1764(class_1792.class_1793 settings) {
        super(settings);
    }

    /** use: a loaded crossbow shoots; otherwise, with ammo, charging starts. */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        class_9278 loadedProjectiles = stack.method_57824(class_9334.field_49649);
        if (loadedProjectiles != null && !loadedProjectiles.isEmpty()) {
            this.method_7777(world, user, hand, stack, loadedProjectiles.method_57438(class_1802.field_8639) ? 1.6F : 3.15F, 1.0F, null);
            return class_1271.method_22428(stack);
        }
        if (!user.method_18808(stack).method_7960()) {
            this.charged = false;
            this.loaded = false;
            user.method_6019(hand);
            return class_1271.method_22428(stack);
        }
        return class_1271.method_22431(stack);
    }

    /** onStoppedUsing: released after a full charge, an unloaded crossbow loads its ammo. */
    @Override
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        int useTicks = this.method_7881(stack, user) - remainingUseTicks;
        float progress = Math.min(1.0F, (float) useTicks / (float) method_7775(stack, user));
        if (progress >= 1.0F && !method_7781(stack) && loadProjectiles(user, stack)) {
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), class_3417.field_14626.comp_349(),
                    soundCategory(user), 1.0F, 1.0F / (world.field_9229.method_43057() * 0.5F + 1.0F) + 0.2F);
        }
    }

    private static boolean loadProjectiles(class_1309 shooter, class_1799 crossbow) {
        List<class_1799> projectiles = load(crossbow, shooter.method_18808(crossbow), shooter);
        if (projectiles.isEmpty()) return false;
        crossbow.method_57379(class_9334.field_49649, class_9278.of(projectiles));
        return true;
    }

    /** usageTick: the loading start and middle sounds at 20 % and 50 % of the charge. */
    @Override
    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
        if (world.field_9236) return;
        float progress = (float) (stack.method_7935(user) - remainingUseTicks) / (float) method_7775(stack, user);
        if (progress < 0.2F) {
            this.charged = false;
            this.loaded = false;
        }
        if (progress >= 0.2F && !this.charged) {
            this.charged = true;
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), class_3417.field_14765.comp_349(),
                    class_3419.field_15248, 0.5F, 1.0F);
        }
        if (progress >= 0.5F && !this.loaded) {
            this.loaded = true;
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), class_3417.field_14860.comp_349(),
                    class_3419.field_15248, 0.5F, 1.0F);
        }
    }

    /** getPullTime: 1.25 seconds (Quick Charge is not modelled). */
    public static int method_7775(class_1799 stack, class_1309 user) {
        return (int) Math.floor(1.25F * 20.0F);
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) {
        return method_7775(stack, user) + 3;
    }

    /** shootAll: on the server, empties the crossbow and shoots what it held. */
    public void method_7777(class_1937 world, class_1309 shooter, class_1268 hand, class_1799 stack, float speed, float divergence, class_1309 target) {
        if (world instanceof class_3218 serverWorld) {
            class_9278 loadedProjectiles = stack.method_57379(class_9334.field_49649, class_9278.field_49298);
            if (loadedProjectiles != null && !loadedProjectiles.isEmpty()) {
                // Only the shots happen here. For a server player, the game's CrossbowItem also
                // triggers the shot-crossbow advancement criterion and adds to the item's use
                // statistic after shooting; this stub does neither.
                this.shootAll(serverWorld, shooter, hand, stack, loadedProjectiles.getProjectiles(), speed, divergence,
                        shooter instanceof class_1657, target);
            }
        }
    }

    /** shoot: the projectile flies where the shooter looks; the crossbow shoot sound plays. */
    @Override
    protected void method_7763(class_1309 shooter, class_1676 projectile, int index, float speed, float divergence, float yaw, class_1309 target) {
        // This stub ignores the target argument, so every shot follows the shooter's pitch and
        // yaw. The game's CrossbowItem aims the shot at the target whenever one is given.
        projectile.method_24919(shooter, shooter.method_36455(), shooter.method_36454() + yaw, 0.0F, speed, divergence);
        class_5819 random = shooter.method_59922();
        float pitch = index == 0 ? 1.0F : 1.0F / (random.method_43057() * 0.5F + 1.8F) + ((index & 1) == 1 ? 0.63F : 0.43F);
        shooter.method_37908().method_43128(null, shooter.method_23317(), shooter.method_23318(), shooter.method_23321(),
                class_3417.field_15187, soundCategory(shooter), 1.0F, pitch);
    }

    /** isCharged */
    public static boolean method_7781(class_1799 stack) {
        return !stack.method_57825(class_9334.field_49649, class_9278.field_49298).isEmpty();
    }

    @Override
    public int method_7837() {
        return 1;
    }
}
