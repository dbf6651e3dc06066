/*
 * Defines the crystal staff item, which has melee attribute modifiers, a right-click cast that
 * fires a CrystalBoltEntity, and a tooltip. A cast is refused while the item's cooldown runs.
 * Otherwise it starts the 16-tick cooldown shared with CrystalStaffAttackHandler and, when
 * field_9236 is false, builds a bolt whose magic damage is the player's field_23721 value passed
 * through HeritageEnchantmentEffects. The tooltip always shows the stat lines, and shows the
 * ability lines only while Shift is detected through reflection.
 */
package heritage.weapon.staff;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_9274;
import net.minecraft.class_9285;

public class CrystalStaffItem extends class_1792 {

    private static final float PROJECTILE_SPEED = 1.2f;
    /**
     * Added flat (field_6328) to field_23721; because the cast reads that same attribute, this
     * bonus also feeds the bolt's damage.
     */
    private static final double MELEE_DAMAGE_BONUS = 7.0;
    /**
     * Added to field_23723 in the same way; the bolt's damage never reads this attribute.
     */
    private static final double MELEE_SPEED_BONUS = -2.7;
    /**
     * Same value as CrystalStaffAttackHandler.SHARED_COOLDOWN_TICKS, and both set the cooldown on
     * the same item, so either action restarts the 16-tick window that the other checks.
     */
    private static final int SHARED_COOLDOWN_TICKS = 16;

    public CrystalStaffItem(class_1792.class_1793 settings) {
        super(settings.method_57348(createAttributes()));
    }


    private static class_9285 createAttributes() {
        return class_9285.method_57480()
                .method_57487(
                        class_5134.field_23721,
                        new class_1322(class_2960.method_60655("heritage", "crystal_staff_damage"), MELEE_DAMAGE_BONUS, class_1322.class_1323.field_6328),
                        class_9274.field_49217
                )
                .method_57487(
                        class_5134.field_23723,
                        new class_1322(class_2960.method_60655("heritage", "crystal_staff_speed"), MELEE_SPEED_BONUS, class_1322.class_1323.field_6328),
                        class_9274.field_49217
                )
                .method_57486()
                .method_58423(false);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);

        // Shared cooldown pro všechny Crystal Staff
        if (player.method_7357().method_7904(this)) {
            return class_1271.method_22431(stack);
        }
        // Set before the field_9236 check, so the cooldown is recorded on both sides of that
        // check, not only where the bolt spawns.
        player.method_7357().method_7906(this, SHARED_COOLDOWN_TICKS);
        player.method_6104(hand);

        if (!world.field_9236) {
            CrystalBoltEntity bolt = new CrystalBoltEntity(heritage.ModEntities.CRYSTAL_BOLT, world);
            bolt.method_7432(player);

            // Example: if method_45325 reports 8.0 and the enchantment step leaves it unchanged,
            // the bolt stores 8.0 and deals 6.4 on hit after its 0.8 multiplier.
            float damage = (float) player.method_45325(class_5134.field_23721);
            // Enchantment bonusy pro staffy (dopočet míří do projektilu)
            damage = heritage.enchant.HeritageEnchantmentEffects.applyModMeleeSharpnessToBase(stack, damage);
            bolt.setMagicDamage(damage);

            // Placed at the player's x and z and 0.1 below method_23320; its velocity is then set
            // from the player's method_36455 and method_36454 angles with PROJECTILE_SPEED.
            bolt.method_5814(
                    player.method_23317(),
                    player.method_23320() - 0.1,
                    player.method_23321()
            );

            bolt.method_24919(
                    player,
                    player.method_36455(),
                    player.method_36454(),
                    0.0f,
                    PROJECTILE_SPEED,
                    0.0f
            );

            // Added to the world last, after owner, damage, position and velocity are set, so the
            // bolt's first tick sees all of them.
            world.method_8649(bolt);
        }

        // method_29237 receives field_9236, so the result differs between the two sides for the
        // same successful cast.
        return class_1271.method_29237(stack, world.field_9236);
    }

    @Override
    public boolean method_7870(class_1799 stack) {
        return true;
    }

    @Override
    public int method_7837() {
        return 15;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43471("tooltip.heritage.crystal_staff.legendary").method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43471("tooltip.heritage.crystal_staff.stat_damage").method_27692(class_124.field_1078));
        tooltip.add(class_2561.method_43471("tooltip.heritage.crystal_staff.stat_speed").method_27692(class_124.field_1078));

        tooltip.add(class_2561.method_43473());

        // Stat lines always show; the ability section appears only while Shift reads as held, and
        // a single hint line replaces it otherwise.
        if (isShiftDownClientSafe()) {
            tooltip.add(class_2561.method_43471("tooltip.heritage.crystal_staff.active_title").method_27692(class_124.field_1075));
            tooltip.add(class_2561.method_43471("tooltip.heritage.crystal_staff.active_1").method_27692(class_124.field_1080));
            tooltip.add(class_2561.method_43471("tooltip.heritage.crystal_staff.active_2").method_27692(class_124.field_1080));
            tooltip.add(class_2561.method_43471("tooltip.heritage.crystal_staff.active_3").method_27692(class_124.field_1080));
            tooltip.add(class_2561.method_43471("tooltip.heritage.crystal_staff.active_4").method_27692(class_124.field_1080));

            tooltip.add(class_2561.method_43473());

            tooltip.add(class_2561.method_43471("tooltip.heritage.crystal_staff.passive_title").method_27692(class_124.field_1075));
            tooltip.add(class_2561.method_43471("tooltip.heritage.crystal_staff.passive_1").method_27692(class_124.field_1080));
            tooltip.add(class_2561.method_43471("tooltip.heritage.crystal_staff.passive_2").method_27692(class_124.field_1080));
            tooltip.add(class_2561.method_43471("tooltip.heritage.crystal_staff.passive_3").method_27692(class_124.field_1080));
            tooltip.add(class_2561.method_43471("tooltip.heritage.crystal_staff.passive_4").method_27692(class_124.field_1080));
            tooltip.add(class_2561.method_43471("tooltip.heritage.crystal_staff.passive_5").method_27692(class_124.field_1080));
            tooltip.add(class_2561.method_43471("tooltip.heritage.crystal_staff.passive_6").method_27692(class_124.field_1080));
        } else {
            tooltip.add(class_2561.method_43469("tooltip.heritage.hold_shift", new Object[]{class_2561.method_43470("Shift").method_27692(class_124.field_1068)}));
        }
    }

    /**
     * Screen is looked up by its runtime (intermediary) name, so this class never links to it
     * directly and still loads where that class is absent. Any failure, including a missing class
     * or method, reads as Shift not held.
     */
    private static boolean isShiftDownClientSafe() {
        try {
            Class<?> screen = Class.forName("net.minecraft.class_437");
            java.lang.reflect.Method m = screen.getMethod("method_25442");
            // The result is unboxed to boolean, so a null return throws and ends up in the catch
            // as false.
            return (boolean) m.invoke(null);
        } catch (Throwable ignored) {
            return false;
        }
    }
}
