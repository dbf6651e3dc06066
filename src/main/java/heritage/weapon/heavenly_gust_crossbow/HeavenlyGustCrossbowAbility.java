/*
 * Server-side crossbow skill. If the Heavenly Gust Crossbow is in the main hand and
 * HeavenlyGustCrossbowCooldowns reports no active cooldown at the current server tick, it launches
 * one ability projectile along the player's view. It then starts the cooldown, notifies the talent
 * system, sends the cooldown length to the client and plays a sound. Otherwise it returns without
 * doing anything.
 */
package heritage.weapon.heavenly_gust_crossbow;

import heritage.ModEntities;
import heritage.ModItems;
import heritage.network.HeavenlyGustCrossbowCooldownPayload;
import heritage.talents.one.OneTalentBonuses;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class HeavenlyGustCrossbowAbility {
    public static final int COOLDOWN_TICKS = 15 * 20; // 15 seconds
    private static final float PROJECTILE_SPEED = 2.5f;

    private HeavenlyGustCrossbowAbility() {
    }

    public static void tryActivate(class_3222 player) {
        class_1799 mainHand = player.method_6047();
        if (!mainHand.method_31574(ModItems.HEAVENLY_GUST_CROSSBOW)) return;

        // Uses the server tick counter rather than world time, so isOnCooldown and start below are
        // given the same clock.
        long now = player.method_5682().method_3780();
        if (HeavenlyGustCrossbowCooldowns.isOnCooldown(player, now)) return;

        class_3218 world = player.method_51469();

        // Fixed value handed on to the vortex; unlike regular shots it is not run through
        // enchantment scaling.
        float crossbowAttack = 15.0f;
        HeavenlyGustCrossbowAbilityProjectileEntity projectile =
                new HeavenlyGustCrossbowAbilityProjectileEntity(
                        ModEntities.HEAVENLY_GUST_ABILITY_PROJECTILE,
                        world,
                        player,
                        crossbowAttack
                );
        // Aims with the player's pitch and yaw, zero roll offset, speed 2.5 and no spread.
        projectile.method_24919(player, player.method_36455(), player.method_36454(), 0.0f, PROJECTILE_SPEED, 0.0f);
        world.method_8649(projectile);

        HeavenlyGustCrossbowCooldowns.start(player, now, COOLDOWN_TICKS);
        OneTalentBonuses.onSkillUsed(player);
        ServerPlayNetworking.send(player, new HeavenlyGustCrossbowCooldownPayload(COOLDOWN_TICKS));

        world.method_43128(
                null,
                player.method_23317(),
                player.method_23318(),
                player.method_23321(),
                class_3417.field_47195,
                class_3419.field_15248,
                1.0f,
                1.15f
        );
    }
}
