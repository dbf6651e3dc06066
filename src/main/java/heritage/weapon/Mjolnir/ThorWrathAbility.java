/*
 * Runs an active ability for a player holding Mjolnir in the main hand: once off cooldown, it
 * damages and stuns unprotected living entities in a forward rectangle. tryActivate collects
 * candidates from an expanded bounding box and filters them with isInSector. For each target it
 * spawns a cosmetic bolt, deals magic damage scaled from the player's attack attribute and applies
 * a one-second stun. The cooldown and talent hook start only if a target was found, so a miss
 * costs nothing.
 */
package heritage.weapon.Mjolnir;

import heritage.ModEffects;
import heritage.ModEnchants;
import heritage.ModItems;
import heritage.enchant.HeritageEnchantmentEffects;
import heritage.talents.one.OneTalentBonuses;
import heritage.util.FriendlyFireUtil;

import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1538;
import net.minecraft.class_1548;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

/**
 * Sector AoE ability used while holding Mjolnir.
 *
 * With Storm-Caller, the lightning also charges creepers.
 */
public final class ThorWrathAbility {

    /**
     * 320 ticks at 20 ticks per second gives the 16 seconds in the comment; the value is passed to
     * ThorWrathCooldowns.start.
     */
    private static final int COOLDOWN_TICKS = 320; // 16 seconds COOLDOWN

    private static final double RANGE_FORWARD = 9.0;  // forward distance
    private static final double RANGE_SIDE = 3.0;     // lateral half-width

    private static final int NECROTIC_STUN_TICKS = 20; // 1 second

    private static final float DAMAGE_MULTIPLIER = 2.2f;

    private ThorWrathAbility() {}

    public static void tryActivate(class_3222 player) {

        if (!player.method_6047().method_31574(ModItems.MJOLNIR)) return;


        var server = player.method_5682();
        if (server == null) return;

        class_3218 world = player.method_51469();
        long now = server.method_3780();

        // === Cooldowns ===
        if (ThorWrathCooldowns.isOnCooldown(player, now)) return;

        boolean stormcaller = ModEnchants.hasStormcaller(world, player.method_6047());

        // === Damage ===
        float baseAttack =
                HeritageEnchantmentEffects.applyModMeleeSharpnessToBase(
                        player.method_6047(),
                        (float) player.method_45325(
                                class_5134.field_23721
                        )
                );

        // Example: if the adjusted base is 12, damage is 12 × 2.2 = 26.4; the clamp stops a
        // negative base from producing negative damage.
        float magicDamage =
                Math.max(0.0F, baseAttack * DAMAGE_MULTIPLIER);

        // === Sector detection ===
        class_238 box = player.method_5829()
                .method_1009(RANGE_FORWARD, RANGE_SIDE, RANGE_FORWARD);

        // The box grows by 9 on both horizontal axes and 3 vertically, so it covers every
        // direction; isInSector below narrows it to the area ahead.
        List<class_1309> targets =
                world.method_8390(
                        class_1309.class,
                        box,
                        e -> e.method_5805()
                                && e != player
                                && !isProtectedTarget(player, e)
                );

        // With no candidates the method exits before any cooldown is set.
        if (targets.isEmpty()) return;

        class_243 origin = player.method_19538();
        class_243 look = player.method_5828(1.0F).method_1029();
        // Crossing the look vector with world up gives a horizontal right vector, used to measure
        // sideways offset.
        class_243 right = look.method_1036(new class_243(0, 1, 0)).method_1029();

        boolean hitSomeone = false;

        for (class_1309 target : targets) {

            if (!isInSector(origin, look, right, target.method_19538(), RANGE_FORWARD, RANGE_SIDE)) continue;
            if (isProtectedTarget(player, target)) continue;

            // Set as soon as a target is in the sector, whether or not the damage call succeeds.
            hitSomeone = true;

            // Cosmetic lightning
            spawnCosmeticLightningAndMaybeChargeCreeper(
                    world,
                    target,
                    player,
                    stormcaller
            );

            // Magic damage bypasses armor
            target.method_5643(
                    world.method_48963().method_48831(),
                    magicDamage
            );

            // Apply NecroticStun
            target.method_37222(
                    new class_1293(
                            ModEffects.NECROTIC_STUN_ENTRY,
                            NECROTIC_STUN_TICKS
                    ),
                    player
            );
        }

        if (hitSomeone) {
            ThorWrathCooldowns.start(player, now, COOLDOWN_TICKS);
            OneTalentBonuses.onSkillUsed(player);
        }
    }


    private static boolean isProtectedTarget(class_3222 player, class_1309 target) {
        return FriendlyFireUtil.isProtected(player, target);
    }
    /* =====================================================
       Geometry
       ===================================================== */

    private static boolean isInSector(
            class_243 origin,
            class_243 look,
            class_243 right,
            class_243 targetPos,
            double forwardMax,
            double sideMax
    ) {
        class_243 rel = targetPos.method_1020(origin);

        double forward = rel.method_1026(look);
        // The projection onto look must lie in (0, 9], so targets level with or behind the player
        // are rejected; a target 5 ahead and 2.5 aside passes, while 5 ahead and 3.5 aside fails
        // the side test.
        if (forward <= 0 || forward > forwardMax) return false;

        double side = rel.method_1026(right);
        return Math.abs(side) <= sideMax;
    }

    /* =====================================================
       Lightning visuals
       ===================================================== */

    public static void spawnCosmeticLightningAndMaybeChargeCreeper(
            class_3218 world,
            class_1309 target,
            class_3222 owner,
            boolean canChargeCreepers
    ) {
        // Creates a bolt at the target's feet, flags it cosmetic, credits it to the owner and adds
        // it to the world; a creeper target gets the bolt through its strike handler only when
        // canChargeCreepers is set, and a null bolt skips everything.
        class_1538 bolt =
                class_1299.field_6112.method_5883(world);

        if (bolt == null) return;

        class_243 pos = target.method_19538();
        bolt.method_24203(pos.field_1352, pos.field_1351, pos.field_1350);
        bolt.method_29498(true); // cosmetic only
        bolt.method_6961(owner);
        world.method_8649(bolt);

        if (canChargeCreepers && target instanceof class_1548 creeper) {
            creeper.method_5800(world, bolt);
        }
    }
}
