/*
 * Defines the Spirit Spear item: flat attribute modifiers built into its settings, tooltip lines,
 * and castActive, the thrown skill. castActive refuses while SpiritSpearState reports a throw lock
 * or an active cooldown at the world's current tick. On the server it spawns a
 * SpiritSpearProjectileEntity, starts both timers, sends a server player the cooldown length
 * through SpiritSpearCooldownPayload and plays a sound. Ordinary use of the item only passes the
 * held stack back, so casting goes through castActive.
 */
package heritage.weapon.spirit_spear;

import heritage.ModEntities;
import heritage.network.SpiritSpearCooldownPayload;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_9274;
import net.minecraft.class_9285;

public class SpiritSpearItem extends class_1792 {
    /**
     * Added as flat modifiers in createSettings. The tooltip stat lines are fixed translation
     * keys, so changing these values does not change the tooltip text.
     */
    private static final double DAMAGE = 7.0;
    private static final double ATTACK_SPEED = -2.1;

    /**
     * Public, and sent as the payload's tick count, so the client is told the same length the
     * server stores.
     */
    public static final int ACTIVE_COOLDOWN_TICKS = 200;
    public static final int THROW_LOCK_TICKS = 10;

    public SpiritSpearItem() {
        super(createSettings());
    }

    /**
     * Both modifiers use operation field_6328 on slot group field_49217. The built component goes
     * through method_58423(false) before being attached, and the settings set a stack size of 1.
     */
    private static class_1792.class_1793 createSettings() {
        class_9285.class_9286 builder = class_9285.method_57480();
        builder.method_57487(
                class_5134.field_23721,
                new class_1322(
                        class_2960.method_60655("heritage", "spirit_spear_damage"),
                        DAMAGE,
                        class_1322.class_1323.field_6328
                ),
                class_9274.field_49217
        );
        builder.method_57487(
                class_5134.field_23723,
                new class_1322(
                        class_2960.method_60655("heritage", "spirit_spear_speed"),
                        ATTACK_SPEED,
                        class_1322.class_1323.field_6328
                ),
                class_9274.field_49217
        );
        class_9285 hidden = builder.method_57486().method_58423(false);
        return new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904).method_57348(hidden);
    }

    @Override
    public boolean method_7870(class_1799 stack) {
        return true;
    }

    /**
     * The throw lock is checked before the cooldown, and either one alone returns false. Both
     * compare against world time in ticks: with now at 1000, the throw lock ends at 1010 and the
     * cooldown at 1200.
     */
    public boolean castActive(class_1937 world, class_1657 user, class_1799 stack) {
        long now = world.method_8510();

        if (SpiritSpearState.isThrowLocked(user, now)) {
            return false;
        }

        if (SpiritSpearState.isActiveOnCooldown(user, now)) {
            return false;
        }

        // Only the server spawns, sets state and notifies. A client call that passes the checks
        // still returns true and makes the final call on the user.
        if (!world.field_9236) {
            SpiritSpearProjectileEntity projectile = new SpiritSpearProjectileEntity(
                    ModEntities.SPIRIT_SPEAR_PROJECTILE,
                    world,
                    user
            );
            // The projectile is launched from the user's two rotation angles at speed 2.5F.
            projectile.method_24919(user, user.method_36455(), user.method_36454(), 0.0F, 2.5F, 0.0F);
            world.method_8649(projectile);

            SpiritSpearState.setThrowLock(user, now, THROW_LOCK_TICKS);
            SpiritSpearState.setActiveCooldown(user, now, ACTIVE_COOLDOWN_TICKS);

            if (user instanceof class_3222 serverPlayer) {
                ServerPlayNetworking.send(serverPlayer, new SpiritSpearCooldownPayload(ACTIVE_COOLDOWN_TICKS));
            }

            world.method_60511(
                    null,
                    user.method_23317(),
                    user.method_23318(),
                    user.method_23321(),
                    class_3417.field_15001,
                    class_3419.field_15248,
                    1.0F,
                    1.0F
            );
        }

        user.method_23667(class_1268.field_5808, true);
        return true;
    }

    /**
     * Returns class_1271.method_22430 with the held stack, so normal use does nothing on its own.
     */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    /**
     * Fixed value of 15 for every stack.
     */
    public int method_7837() {
        return 15;
    }

    /**
     * Appends, after the inherited lines, a styled legendary line, an empty line and two stat
     * lines.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        super.method_7851(stack, context, tooltip, type);

        tooltip.add(
                class_2561.method_43471("tooltip.heritage.spirit_spear.legendary")
                        .method_27695(class_124.field_1065, class_124.field_1067)
        );
        tooltip.add(class_2561.method_43473());

        tooltip.add(class_2561.method_43471("tooltip.heritage.spirit_spear.stat_damage")
                .method_27692(class_124.field_1078));
        tooltip.add(class_2561.method_43471("tooltip.heritage.spirit_spear.stat_speed")
                .method_27692(class_124.field_1078));
    }
}
