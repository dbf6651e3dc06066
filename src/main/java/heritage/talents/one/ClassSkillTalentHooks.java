/*
 * Runs the war drums pulse when a player uses a class skill. If either of two talents is held and
 * the per-player cooldown has passed, it damages and slows every living target within 6 blocks
 * that FriendlyFireUtil does not protect, then draws a particle ring and plays a sound. Damage
 * comes from the held ranged weapon's maximum damage when that is positive, and otherwise from the
 * player's enchanted hand damage after weapon attribute scaling. The cooldown map is static state
 * shared across calls, keyed by UUID and measured in world time. Both speed bonus getters return 0
 * for every player.
 */
package heritage.talents.one;

import heritage.ModEffects;
import heritage.rpg.DamageUtil;
import heritage.rpg.WeaponDamageAttributeUtil;
import heritage.rpg.abilities.archer.ArcherCombatUtil;
import heritage.util.FriendlyFireUtil;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class ClassSkillTalentHooks {
    private static final double WAR_DRUMS_RADIUS = 6.0D;
    private static final int WAR_DRUMS_COOLDOWN_TICKS = 120;
    private static final int WAR_DRUMS_SLOW_TICKS = 60;

    private static final float WAR_DRUMS_MELEE_DAMAGE_RATIO = 0.75F;
    private static final float WAR_DRUMS_RANGED_DAMAGE_RATIO = 0.6F;

    /**
     * Maps a player's UUID to the world time until which war drums cannot fire again; a missing
     * entry reads as 0.
     */
    private static final Map<UUID, Long> WAR_DRUMS_COOLDOWNS = new ConcurrentHashMap<>();

    private ClassSkillTalentHooks() {}

    public static void onSkillUsed(class_3222 player) {
        triggerWarDrums(player);
    }

    /**
     * Returns 0 for every player; the argument is not read.
     */
    public static float getWarDrumsMovementSpeedBonus(class_3222 player) {
        return 0.0F;
    }

    public static float getWarDrumsAttackAndDrawSpeedBonus(class_3222 player) {
        return 0.0F;
    }

    private static void triggerWarDrums(class_3222 player) {
        if (player == null || player.method_51469() == null) {
            return;
        }

        if (!OneTalentBonuses.hasClassSkillWarDrums(player)
                && !OneTalentBonuses.hasClassAttackWarDrums(player)) {
            return;
        }

        class_3218 world = player.method_51469();
        UUID uuid = player.method_5667();
        long now = world.method_8510();
        long cooldownUntil = WAR_DRUMS_COOLDOWNS.getOrDefault(uuid, 0L);

        if (cooldownUntil > now) {
            return;
        }

        // The cooldown is stored before targets are gathered, so it starts even when no target is
        // found.
        WAR_DRUMS_COOLDOWNS.put(uuid, now + WAR_DRUMS_COOLDOWN_TICKS);

        // Decided once per pulse: a positive held ranged weapon damage sends every target through
        // the ranged formula.
        boolean useRangedDamage = ArcherCombatUtil.getHeldRangedWeaponMaxDamage(player) > 0.0F;
        // The box grows by 6 horizontally and 2 vertically around the player's bounds, and the
        // filter then keeps only candidates whose method_5858 value is at most 6 * 6 = 36.
        class_238 box = player.method_5829().method_1009(
                WAR_DRUMS_RADIUS,
                2.0D,
                WAR_DRUMS_RADIUS
        );

        List<class_1309> targets = world.method_8390(
                class_1309.class,
                box,
                candidate -> candidate != null
                        && candidate.method_5805()
                        && candidate != player
                        && !isAllied(player, candidate)
                        && candidate.method_5858(player) <= WAR_DRUMS_RADIUS * WAR_DRUMS_RADIUS
        );

        for (class_1309 target : targets) {
            float damage = computeWarDrumsDamage(world, player, target, useRangedDamage);

            if (damage > 0.0F) {
                // Only positive damage is dealt, but the slow and the particles below still reach
                // every target.
                target.method_5643(player.method_48923().method_48831(), damage);
            }

            // The slow is applied only when the effect entry is non-null: amplifier 0 for 60
            // ticks, with the player passed along.
            if (ModEffects.WAR_DRUMS_SLOW_20 != null) {
                target.method_37222(new class_1293(
                        ModEffects.WAR_DRUMS_SLOW_20,
                        WAR_DRUMS_SLOW_TICKS,
                        0,
                        false,
                        true,
                        true
                ), player);
            }

            world.method_14199(
                    class_2398.field_11203,
                    target.method_23317(),
                    target.method_23323(0.55D),
                    target.method_23321(),
                    6,
                    0.20D,
                    0.20D,
                    0.20D,
                    0.02D
            );
        }

        // The ring and the sound play once per pulse, even when no target was hit.
        spawnWarDrumsWave(world, player);
        world.method_8396(
                null,
                player.method_24515(),
                class_3417.field_15047.comp_349(),
                class_3419.field_15248,
                0.95F,
                0.80F + player.method_59922().method_43057() * 0.25F
        );
    }

    private static boolean isAllied(class_3222 player, class_1309 target) {
        return FriendlyFireUtil.isProtected(player, target);
    }

    private static float computeWarDrumsDamage(
            class_3218 world,
            class_3222 player,
            class_1309 target,
            boolean useRangedDamage
    ) {
        if (useRangedDamage) {
            // Example: a ranged weapon with max damage 10 gives 10 * 0.6 = 6 to every target,
            // since the value does not depend on the target.
            return Math.max(
                    0.0F,
                    ArcherCombatUtil.getHeldRangedWeaponMaxDamage(player)
                            * WAR_DRUMS_RANGED_DAMAGE_RATIO
            );
        }

        // Melee damage is worked out per target because the hand damage takes the target as input;
        // 8 after scaling becomes 8 * 0.75 = 6.
        float meleeDamage = (float) DamageUtil.getHandDamageWithEnchantments(world, player, target);
        meleeDamage = WeaponDamageAttributeUtil.scaleMeleeDamage(player, meleeDamage);

        return Math.max(
                0.0F,
                meleeDamage * WAR_DRUMS_MELEE_DAMAGE_RATIO
        );
    }

    private static void spawnWarDrumsWave(class_3218 world, class_3222 player) {
        double y = player.method_23323(0.35D);

        // Places 48 single particles evenly on a circle of radius 6 around the player, one every
        // 7.5 degrees, tracing the area the pulse covered.
        for (int i = 0; i < 48; i++) {
            double angle = (Math.PI * 2.0D) * i / 48.0D;
            double x = player.method_23317() + Math.cos(angle) * WAR_DRUMS_RADIUS;
            double z = player.method_23321() + Math.sin(angle) * WAR_DRUMS_RADIUS;

            world.method_14199(
                    class_2398.field_11203,
                    x,
                    y,
                    z,
                    1,
                    0.0D,
                    0.04D,
                    0.0D,
                    0.0D
            );
        }

        // A central burst of 24 particles with a horizontal spread of 6 * 0.35 = 2.1.
        world.method_14199(
                class_2398.field_11204,
                player.method_23317(),
                player.method_23323(0.45D),
                player.method_23321(),
                24,
                WAR_DRUMS_RADIUS * 0.35D,
                0.20D,
                WAR_DRUMS_RADIUS * 0.35D,
                0.03D
        );
    }
}
