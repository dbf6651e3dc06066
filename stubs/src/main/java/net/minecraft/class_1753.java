// Stand-in for Minecraft's BowItem (class_1753), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.List;

public class class_1753 extends class_1811 {
    public class_1753(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * onStoppedUsing: a player with ammo who drew for at least 0.1 pull shoots one arrow at pull×3
     * (critical at full pull), then the shoot sound plays. Nested tests and one return at the end,
     * as in the game, so a TAIL hook runs for every release.
     */
    @Override
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        if (user instanceof class_1657 player) {
            class_1799 ammo = player.method_18808(stack);
            if (!ammo.method_7960()) {
                int useTicks = this.method_7881(stack, user) - remainingUseTicks;
                float pull = method_7722(useTicks);
                if (!((double) pull < 0.1)) {
                    List<class_1799> projectiles = load(stack, ammo, player);
                    if (world instanceof class_3218 serverWorld && !projectiles.isEmpty()) {
                        this.shootAll(serverWorld, player, handHolding(player, stack), stack, projectiles, pull * 3.0F, 1.0F, pull == 1.0F, null);
                    }
                    world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14600,
                            class_3419.field_15248, 1.0F, 1.0F / (world.field_9229.method_43057() * 0.4F + 1.2F) + pull * 0.5F);
                }
            }
        }
    }

    /** shoot: the arrow flies where the shooter looks. */
    @Override
    protected void method_7763(class_1309 shooter, class_1676 projectile, int index, float speed, float divergence, float yaw, class_1309 target) {
        projectile.method_24919(shooter, shooter.method_36455(), shooter.method_36454() + yaw, 0.0F, speed, divergence);
    }

    /** getPullProgress: 20 ticks of drawing give a full pull. */
    public static float method_7722(int useTicks) {
        float f = (float) useTicks / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        if (f > 1.0F) {
            f = 1.0F;
        }
        return f;
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) {
        return 72000;
    }

    /** use: starts drawing when the player has ammo or is in creative mode. */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        boolean hasAmmo = !user.method_18808(stack).method_7960();
        if (!user.method_56992() && !hasAmmo) {
            return class_1271.method_22431(stack);
        }
        user.method_6019(hand);
        return class_1271.method_22428(stack);
    }

    @Override
    public int method_7837() {
        return 1;
    }
}
