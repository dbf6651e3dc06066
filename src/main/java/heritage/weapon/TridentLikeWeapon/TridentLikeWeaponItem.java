/*
 * Defines a melee weapon item with fixed attribute modifiers, a tooltip and a use action that runs
 * for up to 72000 ticks. The constructor builds its stack components. While the item is in use,
 * method_7852 reads the glide enchant level from ModEnchants and moves the player, either along
 * the full look direction in rain or level over water, steering toward the water surface. The two
 * private helpers look for water at the feet and at the block below.
 */
package heritage.weapon.TridentLikeWeapon;

import heritage.ModEnchants;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3612;
import net.minecraft.class_5134;
import net.minecraft.class_9274;
import net.minecraft.class_9285;
import net.minecraft.class_9300;
import net.minecraft.class_9334;

public class TridentLikeWeaponItem extends class_1829 {
    private static final class_2960 DAMAGE_ID =
            class_2960.method_60655("heritage", "trident_like_weapon_damage");
    private static final class_2960 SPEED_ID =
            class_2960.method_60655("heritage", "trident_like_weapon_speed");

    /**
     * Water glide sets 0.40 per tick of horizontal velocity; rain flight sets 0.35 along the whole
     * look vector, including its vertical part.
     */
    private static final double WATER_GLIDE_SPEED = 0.40D;
    private static final double RAIN_FLY_SPEED = 0.35D;

    public TridentLikeWeaponItem() {
        super(class_1834.field_22033, new class_1792.class_1793()
                .method_7895(2056)
                .method_57349(class_9334.field_49630, new class_9300(false))
                .method_57349(class_9334.field_49636,
                        class_9285.method_57480()
                                .method_57487(class_5134.field_23721,
                                        new class_1322(DAMAGE_ID, 11.7D, class_1322.class_1323.field_6328),
                                        class_9274.field_49217)
                                .method_57487(class_5134.field_23723,
                                        new class_1322(SPEED_ID, -2.7D, class_1322.class_1323.field_6328),
                                        class_9274.field_49217)
                                .method_57486()
                                .method_58423(false))
        );
    }

    @Override
    public int method_7837() {
        return 15;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        super.method_7851(stack, context, tooltip, flag);

        tooltip.add(class_2561.method_43471("tooltip.heritage.ancient_trident.legendary")
                .method_27695(class_124.field_1065, class_124.field_1067));

        tooltip.add(class_2561.method_43473());

        tooltip.add(class_2561.method_43471("tooltip.heritage.ancient_trident.stat_damage")
                .method_27692(class_124.field_1078));

        tooltip.add(class_2561.method_43471("tooltip.heritage.ancient_trident.stat_speed")
                .method_27692(class_124.field_1078));
    }

    /**
     * This override and the mining one below only return true and never touch the stack, so they
     * spend none of the 2056 durability.
     */
    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        return true;
    }

    @Override
    public boolean method_7879(class_1799 stack, class_1937 level, class_2680 state, class_2338 pos, class_1309 miner) {
        return true;
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) {
        return 72000;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 user, class_1268 hand) {
        // Starting use on this hand and returning success lets method_7852 run on each tick the
        // player keeps using the item.
        class_1799 stack = user.method_5998(hand);
        user.method_6019(hand);
        return class_1271.method_22428(stack);
    }

    @Override
    public boolean method_7870(class_1799 stack) {
        return true;
    }

    @Override
    public void method_7852(class_1937 level, class_1309 user, class_1799 stack, int remainingUseTicks) {
        // Runs only on the server; client calls and non-player users return before any motion
        // change.
        if (level.field_9236) return;
        if (!(level instanceof class_3218 serverLevel)) return;
        if (!(user instanceof class_3222 player)) return;

        int lvl = ModEnchants.getSeaGlideLevel(serverLevel, stack);
        if (lvl <= 0) return;

        // Rain flight needs rain and rain reaching the block above the player's position, so a
        // player under cover but over water falls back to gliding.
        boolean rainingFly = serverLevel.method_8419()
                && serverLevel.method_8311(player.method_24515().method_10084());

        boolean overWater = isWaterUnderPlayer(serverLevel, player);
        if (!rainingFly && !overWater) return;

        // Fall distance is reset on every gliding tick, so the glide builds up no fall distance.
        player.field_6017 = 0.0F;

        class_243 look = player.method_5828(1.0F);

        // Rain flight is checked first and wins when both conditions hold.
        if (rainingFly) {
            class_243 v = look.method_1029().method_1021(RAIN_FLY_SPEED);
            player.method_18800(v.field_1352, v.field_1351, v.field_1350);
            player.field_6037 = true;
            return;
        }

        if (overWater) {
            class_243 flat = new class_243(look.field_1352, 0.0D, look.field_1350);
            // A look straight up or down has almost no horizontal part, so it is left unscaled
            // instead of normalized, and horizontal motion stays near zero.
            if (flat.method_1027() > 1.0E-6) {
                flat = flat.method_1029().method_1021(WATER_GLIDE_SPEED);
            }

            // Steer vertically towards the water surface
            double targetY = getWaterSurfaceY(serverLevel, player);
            double dy = targetY - player.method_23318();
            // Vertical speed is a quarter of the gap to the surface, clamped to 0.35 either way.
            // Example: 0.4 below the target gives 0.1 upward; 2 below gives 0.35.
            double yVel = clamp(dy * 0.25D, -0.35D, 0.35D);

            player.method_18800(flat.field_1352, yVel, flat.field_1350);
            player.field_6037 = true;
        }
    }

    private static boolean isWaterUnderPlayer(class_3218 level, class_3222 player) {
        // Sampling 0.2 below the feet catches water while the player rides just above its surface.
        class_2338 feetPos = class_2338.method_49637(player.method_23317(), player.method_23318() - 0.2D, player.method_23321());
        class_2338 belowPos = feetPos.method_10074();

        return level.method_8320(feetPos).method_26227().method_39360(class_3612.field_15910)
                || level.method_8320(belowPos).method_26227().method_39360(class_3612.field_15910);
    }

    private static double getWaterSurfaceY(class_3218 level, class_3222 player) {
        class_2338 feetPos = class_2338.method_49637(player.method_23317(), player.method_23318() - 0.2D, player.method_23321());
        class_2338 waterPos = level.method_8320(feetPos).method_26227().method_39360(class_3612.field_15910)
                ? feetPos
                : feetPos.method_10074();

        // Aims 1.02 above the water block's base, just over a full block's top, so the player
        // rides slightly above the water.
        return waterPos.method_10264() + 1.02D;
    }

    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }
}
