/*
 * Implements the archer's scepter volley passive: when an arrow hits, it splashes the arrow's full
 * damage onto nearby enemies and can queue afterhit arrows on them. The gate checks live apart
 * from the effect. canUse and isReady decide whether the passive may fire, markTriggered starts
 * its cooldown, and triggerSplash deals the damage. triggerSplash checks neither canUse nor the
 * cooldown itself. All of the state it uses lives in RpgData under the
 * "heritage:archer_scepter_volley_passive" cooldown key, and every write there is followed by
 * markDirty and sync.
 */
package heritage.rpg.abilities.archer;

import heritage.rpg.RpgAbilityBlock;
import heritage.rpg.RpgData;
import heritage.rpg.RpgStarGate;
import heritage.talents.one.OneTalentBonuses;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1665;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class ArcherScepterVolleyAbility {
    /**
     * Splash radius in blocks, used both for the damage sphere and for the particle ring, so the
     * visuals match the area actually hit.
     */
    private static final double RADIUS = 4.0D;
    /**
     * Base cooldown of 100 ticks before talent reduction is applied in markTriggered.
     */
    private static final int COOLDOWN_TICKS = 100;

    private ArcherScepterVolleyAbility() {}

    /**
     * All four conditions must hold: the archer class, passives not blocked, at least 6 stars, and
     * the cone slash upgrade unlocked. A null player is rejected before RpgData is touched.
     */
    public static boolean canUse(class_3222 player) {
        return player != null
                && "archer".equals(RpgData.get(player).getClassId())
                && !RpgAbilityBlock.isPassiveAbilitiesBlocked(player)
                && RpgStarGate.hasStars(player, 6)
                && RpgData.isConeSlashUpgradeUnlocked(player);
    }

    public static int getCooldownTicks() {
        return COOLDOWN_TICKS;
    }

    public static boolean isReady(class_3222 player) {
        // A cooldown of zero or below counts as ready, so resetCooldown's 0 makes the passive
        // available again at once.
        return canUse(player) && RpgData.get(player).getCooldown("heritage:archer_scepter_volley_passive") <= 0;
    }

    public static void markTriggered(class_3222 player) {
        if (player == null || !canUse(player)) { return; }
        // The stored cooldown is the talent-reduced value, not COOLDOWN_TICKS, and the same call
        // grants 1 class experience each time the passive fires.
        RpgData.setCooldownAndGrantClassExperience(
                player,
                "heritage:archer_scepter_volley_passive",
                OneTalentBonuses.applyClassSkillCooldownReduction(player, COOLDOWN_TICKS),
                1);
        OneTalentBonuses.onSkillUsed(player);
        RpgData.markDirty(player);
        RpgData.sync(player);
    }

    public static void resetCooldown(class_3222 player) {
        if (player == null) { return; }
        RpgData.get(player).setCooldown("heritage:archer_scepter_volley_passive", 0);
        RpgData.markDirty(player);
        RpgData.sync(player);
    }

    /**
     * Draws 28 points evenly around a circle of RADIUS 4, so neighbouring points sit about 2π·4/28
     * ≈ 0.9 blocks apart. A burst at the centre fills the inside of the ring.
     */
    private static void spawnVolleyParticles(class_3218 world, class_243 center) {
        // Ring of particles marking the splash radius
        for (int i = 0; i < 28; i++) {
            double angle = Math.PI * 2.0D * i / 28.0D;
            double x = center.field_1352 + Math.cos(angle) * RADIUS;
            double z = center.field_1350 + Math.sin(angle) * RADIUS;
            world.method_14199(class_2398.field_22246, x, center.field_1351 + 0.15D, z, 1, 0.0D, 0.05D, 0.0D, 0.0D);
            world.method_14199(class_2398.field_28479, x, center.field_1351 + 1.0D, z, 2, 0.05D, 0.25D, 0.05D, 0.0D);
        }
        world.method_14199(class_2398.field_22246, center.field_1352, center.field_1351 + 1.0D, center.field_1350, 30, RADIUS * 0.4D, 1.0D, RADIUS * 0.4D, 0.02D);
        world.method_14199(class_2398.field_28479, center.field_1352, center.field_1351 + 1.0D, center.field_1350, 24, RADIUS * 0.35D, 0.9D, RADIUS * 0.35D, 0.01D);
        world.method_14199(class_2398.field_29642, center.field_1352, center.field_1351 + 0.5D, center.field_1350, 20, RADIUS * 0.3D, 0.2D, RADIUS * 0.3D, 0.015D);
    }

    public static void triggerSplash(class_3222 player,
                                     class_1665 projectile,
                                     class_1309 primaryTarget,
                                     float currentArrowDamage) {
        if (player == null || projectile == null || primaryTarget == null) { return; }
        // Runs only on the server world; on the client side the method returns before any damage
        // or effects.
        if (projectile.method_37908().method_8608()) { return; }
        if (RpgAbilityBlock.isPassiveAbilitiesBlocked(player)) { return; }
        // Zero or negative arrow damage ends the splash early, so no particles or sound play
        // either.
        if (currentArrowDamage <= 0.0F) { return; }

        // The entity query uses a cube around the target's box, and the predicate then cuts it to
        // a sphere. An entity is kept only when its squared distance to the primary target is at
        // most RADIUS² = 16. The primary target itself, at distance 0, is always inside.
        class_238 box = primaryTarget.method_5829().method_1014(RADIUS);
        List<class_1309> targets = player.method_51469().method_8390(
                class_1309.class,
                box,
                entity -> entity != null
                        && entity.method_5805()
                        && entity != player
                        && !ArcherCombatUtil.isAllied(player, entity)
                        && entity.method_5858(primaryTarget) <= RADIUS * RADIUS);

        // The afterhit rank is clamped to 0..5, so a stored rank of 7 acts as 5 and a negative
        // rank acts as 0.
        int afterhitRank = Math.max(0, Math.min(5,
                RpgData.get(player).getRank("heritage:archer_afterhit_arrows")));
        // Afterhit arrows need both 2 stars and a rank above 0.
        boolean afterhitUnlocked = RpgStarGate.hasStars(player, 2) && afterhitRank > 0;

        // The splash visuals are centred at half the target's height rather than at its feet.
        class_243 center = primaryTarget.method_19538().method_1031(0.0D, primaryTarget.method_17682() * 0.5D, 0.0D);
        spawnVolleyParticles(player.method_51469(), center);

        for (class_1309 target : targets) {
            if (ArcherCombatUtil.isAllied(player, target)) { continue; }
            boolean isPrimary = target == primaryTarget;
            // Every target, the primary one included, takes the full currentArrowDamage with no
            // falloff by distance. The damage is sourced to the projectile with the player as the
            // attacker.
            boolean didDamage = target.method_5643(
                    projectile.method_48923().method_48803(projectile, player),
                    currentArrowDamage);
            if (!afterhitUnlocked) { continue; }
            // The primary target always gets afterhit arrows, with the extra 2.0F argument, even
            // when this hit did no damage. Splash victims get them only when the damage landed.
            if (isPrimary) {
                ArcherArrowAfterhitPassive.schedule(player, target, afterhitRank, currentArrowDamage, 2.0F);
            } else if (didDamage) {
                ArcherArrowAfterhitPassive.schedule(player, target, afterhitRank, currentArrowDamage);
            }
        }

        player.method_51469().method_8396(null, primaryTarget.method_24515(),
                class_3417.field_14917,
                class_3419.field_15248, 0.7F, 1.15F);
    }
}
