/*
 * Heavenly Gust Crossbow, a crossbow whose loading is run here rather than by vanilla charging.
 * Holding use starts a draw that boosts movement speed through a temporary modifier. Releasing
 * after getReloadTicks ticks loads one projectile, taken from the player's ammo or a default
 * stack. The next use fires it as a HeavenlyGustArrowEntity and empties the loaded projectiles.
 * The speed modifier is added on use and on each use tick, and removed on release and on any
 * inventory tick where no such crossbow is in use.
 */
package heritage.weapon.heavenly_gust_crossbow;

import heritage.ModEntities;
import heritage.enchant.HeritageEnchantmentEffects;
import heritage.talents.one.CapstoneArrowUtil;
import heritage.talents.one.OneTalentBonuses;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1676;
import net.minecraft.class_1764;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_9278;
import net.minecraft.class_9334;

public class HeavenlyGustCrossbowItem extends class_1764 {
    /**
     * Base shot damage before enchantment scaling; the fired arrow also stores the scaled value
     * for its wind burst.
     */
    public static final float SHOT_DAMAGE = 15.0f;

    /**
     * Draw length in ticks with no talent bonus.
     */
    private static final int RELOAD_TICKS = 25;
    private static final class_2960 RELOAD_MOVE_ID = class_2960.method_60655("heritage", "heavenly_gust_crossbow_reload_move");
    /**
     * Multiplies final movement speed by 5 (1 + 4.0) while drawing, e.g. 0.1 becomes 0.5.
     */
    private static final class_1322 RELOAD_MOVE_MODIFIER =
            new class_1322(RELOAD_MOVE_ID, 4.0, class_1322.class_1323.field_6331);

    public HeavenlyGustCrossbowItem() {
        // Starts with an empty charged-projectiles component, so a new crossbow is unloaded.
        super(new class_1792.class_1793().method_7889(1).method_57349(class_9334.field_49649, class_9278.field_49298));
    }

    @Override
    public boolean method_7870(class_1799 stack) {
        return true;
    }

    public int method_7837() {
        return 1;
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) {
        // Keep charging time intentionally very long so reload duration is controlled by RELOAD_TICKS.
        return 72000;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // Loaded branch fires. Example: a talent speed bonus of 0.2 gives 3.15 × 1.2 = 3.78 launch
        // speed. Clearing the charged projectiles afterwards is what makes the next use start a
        // draw instead of firing again.
        if (class_1764.method_7781(stack)) {
            if (!world.field_9236) {
                float speed = 3.15f;
                if (user instanceof class_3222 serverPlayer) {
                    speed *= 1.0f + OneTalentBonuses.getArrowSpeedBonus(serverPlayer);
                }
                method_7777(world, user, hand, stack, speed, 0.0f, null);
                stack.method_57379(class_9334.field_49649, class_9278.field_49298);
            }
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), class_3417.field_15187, class_3419.field_15248, 1.0f, 1.0f);
            return class_1271.method_22428(stack);
        }

        // Unloaded branch starts the draw and returns the unchanged stack.
        user.method_6019(hand);
        applyReloadMoveFreedom(user);
        if (!world.field_9236) {
            world.method_60511(null, user.method_23317(), user.method_23318(), user.method_23321(), class_3417.field_14765, class_3419.field_15248, 0.9f, 1.0f);
        }
        return class_1271.method_22428(stack);
    }

    @Override
    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
        // Reapplied on every tick so the boost returns if something removed it mid-draw.
        applyReloadMoveFreedom(user);
        if (world.field_9236) {
            return;
        }

        // Remaining ticks count down from 72000, so this is the draw time so far. Example: with 25
        // reload ticks the midpoint sound plays once, at 12 used ticks (25 / 2 in integer
        // division).
        int usedTicks = this.method_7881(stack, user) - remainingUseTicks;
        int reloadTicks = getReloadTicks(user);
        if (usedTicks == reloadTicks / 2) {
            world.method_60511(null, user.method_23317(), user.method_23318(), user.method_23321(), class_3417.field_14860, class_3419.field_15248, 0.8f, 1.0f);
        }
    }

    @Override
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        removeReloadMoveFreedom(user);
        if (world.field_9236) {
            return;
        }

        // An already-loaded crossbow keeps its projectile, and a release before the reload time
        // loads nothing.
        if (class_1764.method_7781(stack)) {
            return;
        }

        int usedTicks = this.method_7881(stack, user) - remainingUseTicks;
        if (usedTicks < getReloadTicks(user)) {
            return;
        }

        // Non-player users have no ammo lookup and get the default stack.
        class_1799 inventoryAmmo = class_1799.field_8037;
        if (user instanceof class_1657 player) {
            inventoryAmmo = player.method_18808(stack);
        }

        // The one-item copy is taken before the decrement below, so the loaded projectile survives
        // the ammo being used up. When no ammo is found, a fresh default stack is loaded and
        // nothing is consumed.
        class_1799 projectileStack = inventoryAmmo.method_7960() ? class_1802.field_8107.method_7854() : inventoryAmmo.method_46651(1);
        stack.method_57379(class_9334.field_49649, class_9278.method_57439(projectileStack));

        if (user instanceof class_3222 serverPlayer) {
            // Consumes one ammo item only for a server player outside creative mode with real
            // ammo, unless the capstone talent keeps it. The inventory is then marked changed and
            // the open screen synced so the client sees the new count.
            if (!serverPlayer.method_31549().field_7477 && !inventoryAmmo.method_7960()) {
                if (!CapstoneArrowUtil.shouldPreserveArrow(serverPlayer, inventoryAmmo)) {
                    inventoryAmmo.method_7934(1);
                    serverPlayer.method_31548().method_5431();
                    serverPlayer.field_7498.method_7623();
                }
            }
        }

        world.method_60511(null, user.method_23317(), user.method_23318(), user.method_23321(), class_3417.field_14626, class_3419.field_15248, 1.0f, 1.0f);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // Runs for every slot on every tick, on both sides.
        super.method_7888(stack, world, entity, slot, selected);
        if (!(entity instanceof class_1309 living)) {
            return;
        }

        // Checked by item type, so the boost is removed whenever no crossbow of this kind is being
        // used. This covers interruptions where release is never called.
        boolean usingThis = living.method_6115() && living.method_6030().method_7909() instanceof HeavenlyGustCrossbowItem;
        if (!usingThis) {
            removeReloadMoveFreedom(living);
        }
    }

    /**
     * Example: a bonus of 0.5 gives round(25 / 1.5) = round(16.67) = 17 ticks; the floor of 1
     * keeps large bonuses from reaching 0. Non-server-player users and a zero or negative bonus
     * keep 25.
     */
    private static int getReloadTicks(class_1309 user) {
        if (user instanceof class_3222 serverPlayer) {
            float bonus = OneTalentBonuses.getClassAttackDrawSpeedBonus(serverPlayer);
            if (bonus > 0.0f) {
                return Math.max(1, Math.round(RELOAD_TICKS / (1.0f + bonus)));
            }
        }
        return RELOAD_TICKS;
    }

    /**
     * Looks the modifier up by id first, so calling this on every use tick leaves a single copy;
     * entities without a movement speed attribute are skipped.
     */
    private static void applyReloadMoveFreedom(class_1309 user) {
        var attr = user.method_5996(class_5134.field_23719);
        if (attr == null) {
            return;
        }
        if (attr.method_6199(RELOAD_MOVE_ID) == null) {
            attr.method_26835(RELOAD_MOVE_MODIFIER);
        }
    }

    private static void removeReloadMoveFreedom(class_1309 user) {
        var attr = user.method_5996(class_5134.field_23719);
        if (attr == null) {
            return;
        }
        attr.method_6200(RELOAD_MOVE_ID);
    }

    @Override
    protected class_1676 method_57344(class_1937 world, class_1309 shooter, class_1799 weaponStack, class_1799 projectileStack, boolean critical) {
        // Example: with no enchantment bonus, shotDamage is 15 and the arrow's base damage is 15 /
        // 3.15 ≈ 4.76. Vanilla arrows multiply that by flight speed, bringing it back to about 15
        // at the unboosted launch speed.
        float shotDamage = HeritageEnchantmentEffects.applyModRangedPower(weaponStack, SHOT_DAMAGE);
        HeavenlyGustArrowEntity arrow = new HeavenlyGustArrowEntity(ModEntities.HEAVENLY_GUST_ARROW, world, shooter, shotDamage);
        arrow.applyProjectileStack(projectileStack);

        // Base damage is divided by the launch speed (3.15).
        arrow.method_7438(shotDamage / 3.15);
        arrow.field_7572 = class_1665.class_1666.field_7592;
        // Clears the critical flag whatever the critical argument was.
        arrow.method_7439(false);
        return arrow;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // Same layout as the spear: standard lines, a two-format title, a blank line, then two
        // stat lines in one color.
        super.method_7851(stack, context, tooltip, type);
        tooltip.add(class_2561.method_43471("tooltip.heritage.heavenly_gust_crossbow.legendary")
                .method_27695(class_124.field_1065, class_124.field_1067));
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43471("tooltip.heritage.heavenly_gust_crossbow.stat_damage")
                .method_27692(class_124.field_1078));
        tooltip.add(class_2561.method_43471("tooltip.heritage.heavenly_gust_crossbow.stat_reload")
                .method_27692(class_124.field_1078));
    }
}
