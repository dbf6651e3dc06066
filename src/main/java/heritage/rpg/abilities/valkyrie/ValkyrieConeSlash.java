/*
 * Casts a forward cone slash for a server player and, when the caster's scepter upgrade is
 * unlocked, adds armor and toughness ignore plus an absorption shield drawn from the damage dealt.
 * cast collects living targets in a box around the player and keeps those within 6 blocks of the
 * eye and 40 degrees of the look direction. It damages each one through damageTarget and passes
 * the measured loss to grantScepterAbsorption. Grants are tracked per caster UUID with expiry
 * ticks, and a server-tick listener registered on the first grant removes expired portions.
 * reconcileConsumedAbsorption first charges absorption already lost to hits against the oldest
 * grants, and ensureMaxAbsorption keeps the maximum-absorption attribute large enough to hold the
 * granted total.
 */
package heritage.rpg.abilities.valkyrie;

import heritage.rpg.DamageUtil;
import heritage.rpg.ModAttributes;
import heritage.rpg.RpgData;
import heritage.rpg.WeaponDamageAttributeUtil;
import heritage.talents.one.OneTalentBonuses;
import heritage.util.FriendlyFireUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

public final class ValkyrieConeSlash {
    private ValkyrieConeSlash() {
    }

    private static final double BASE_RADIUS = 6.0;
    private static final double BASE_HALF_ANGLE_DEG = 40.0D;

    /**
     * Per-rank tables indexed by ranks 1 to 5. Index 0 is never read, because every accessor and
     * cast clamps the rank before indexing.
     */
    private static final float[] BASE_DAMAGE = { 0, 0, 1, 4, 7, 9 };
    private static final float[] WEAPON_MULT = { 0, 0.75f, 0.80f, 0.85f, 0.925f, 1.0f };
    private static final float[] COOLDOWN_SEC = { 0, 10.0f, 9.5f, 9.0f, 8.25f, 7.5f };
    /**
     * Each entry is the matching COOLDOWN_SEC value times 20 (8.25 s gives 165 ticks), so the two
     * tables have to be changed together.
     */
    private static final int[] COOLDOWN_TICKS = { 0, 200, 190, 180, 165, 150 };
    private static final int[] MANA_COST = { 0, 9, 10, 11, 12, 13 };

    private static final double SCEPTER_ARMOR_IGNORE = 0.20D;
    private static final float SCEPTER_ABSORPTION_FROM_PLAYER_DAMAGE = 0.75F;
    private static final float SCEPTER_NON_PLAYER_ABSORPTION_MULTIPLIER = 0.25F;
    private static final int SCEPTER_ABSORPTION_DURATION_TICKS = 200;
    /**
     * Outstanding absorption grants per caster, each list ordered oldest first because new grants
     * are appended. It is a plain HashMap with no locking, read and changed both from cast and
     * from the tick listener.
     */
    private static final Map<UUID, List<TimedAbsorption>> SCEPTER_ABSORPTION_GRANTS = new HashMap<>();
    /**
     * Flipped on the first grant so the tick listener is added to END_SERVER_TICK only once.
     */
    private static boolean scepterAbsorptionTickerRegistered = false;

    /**
     * Fixed ids let each modifier be removed by id before it is added again, so repeated
     * applications replace the modifier rather than stacking it.
     */
    private static final class_2960 SCEPTER_ARMOR_ID = class_2960.method_60655("heritage", "valkyrie_scepter_armor_ignore");
    private static final class_2960 SCEPTER_TOUGHNESS_ID = class_2960.method_60655("heritage", "valkyrie_scepter_toughness_ignore");
    private static final class_2960 SCEPTER_MAX_ABSORPTION_ID = class_2960.method_60655("heritage", "valkyrie_scepter_max_absorption");

    public static int getCooldownTicks(int rank) {
        // Out-of-range ranks are clamped, so rank 0 reads the rank-1 entry and rank 9 reads the
        // rank-5 entry.
        rank = Math.max(1, Math.min(5, rank));
        return COOLDOWN_TICKS[rank];
    }

    public static float getCooldownSeconds(int rank) {
        rank = Math.max(1, Math.min(5, rank));
        return COOLDOWN_SEC[rank];
    }

    public static int getManaCost(int rank) {
        rank = Math.max(1, Math.min(5, rank));
        return MANA_COST[rank];
    }

    public static void cast(class_3222 player, int rank) {
        class_3218 world = player.method_51469();
        rank = Math.max(1, Math.min(5, rank));
        // Whether the upgrade is unlocked is read once and applies to every target hit by this
        // cast.
        boolean hasScepter = RpgData.get(player).isConeSlashUpgradeUnlocked();

        // Unified cast radius (no scepter scaling).
        double radius = BASE_RADIUS;
        double halfAngle = BASE_HALF_ANGLE_DEG;
        double cosHalfAngle = Math.cos(Math.toRadians(halfAngle));

        class_243 origin = player.method_33571();
        class_243 look = player.method_5828(1.0f).method_1029();

        double skillMul = player.method_45325(ModAttributes.SKILL_DAMAGE);

        // The box is the player's bounding box grown by the radius horizontally and by 3
        // vertically. It only pre-filters to living entities that friendly-fire rules allow; the
        // exact range and angle tests follow per target.
        class_238 box = player.method_5829().method_1009(radius, 3.0, radius);
        List<class_1309> targets = world.method_8390(
                class_1309.class,
                box,
                entity -> entity.method_5805() && FriendlyFireUtil.canDamage(player, entity)
        );

        double radiusSq = radius * radius;
        for (class_1309 target : targets) {
            class_243 to = target.method_33571().method_1020(origin);
            double distSq = to.method_1027();
            // Distance is measured from the player's eye to the target's eye. A target almost
            // exactly at the eye is skipped because its direction cannot be normalized, and the
            // box corners beyond 6 blocks (36 squared) are dropped.
            if (distSq < 1.0e-4 || distSq > radiusSq) {
                continue;
            }

            class_243 dir = to.method_1029();
            double dot = dir.method_1026(look);
            // Both vectors are unit length, so the dot product is the cosine of the angle between
            // them. A target 45 degrees off the look direction gives about 0.707, which is below
            // cos 40° ≈ 0.766, so it is skipped.
            if (dot < cosHalfAngle) {
                continue;
            }

            double handDamage = DamageUtil.getHandDamageWithEnchantments(world, player, target);
            float meleeWeaponDamage = WeaponDamageAttributeUtil.scaleMeleeDamage(player, (float) handDamage);
            // Example at rank 3 with scaled weapon damage 8 and skill multiplier 1.0: (4 + 8 ×
            // 0.85) × 1.0 = 10.8. At rank 1 the base is 0, so zero weapon damage gives 0 and the
            // target is skipped.
            float rawDmg = (float) ((BASE_DAMAGE[rank] + (meleeWeaponDamage * WEAPON_MULT[rank])) * skillMul);
            if (rawDmg <= 0.0F) {
                continue;
            }

            DamageResult result = damageTarget(player, target, rawDmg, hasScepter);
            // A hit that did not land grants no absorption and spawns no particles on that target.
            if (!result.damaged()) {
                continue;
            }

            // Absorption is based on the health and absorption the target actually lost, not on
            // the raw damage value.
            if (hasScepter && result.actualDamage() > 0.0F) {
                grantScepterAbsorption(player, target, result.actualDamage(), world);
            }

            world.method_14199(class_2398.field_11205, target.method_23317(), target.method_23323(0.6), target.method_23321(), 6, 0.2, 0.2, 0.2, 0.0);
            world.method_14199(class_2398.field_11208, target.method_23317(), target.method_23323(0.75), target.method_23321(), 5, 0.24, 0.28, 0.24, 0.02);
        }

        // The slash effects sit 1.2 and 1.7 blocks ahead along the horizontal look components.
        // These effects, the talent hook and the sounds run even when no target was hit.
        world.method_14199(class_2398.field_11227, player.method_23317() + look.field_1352 * 1.2, player.method_23323(0.7), player.method_23321() + look.field_1350 * 1.2, 1, 0.0, 0.0, 0.0, 0.0);
        world.method_14199(class_2398.field_11207, player.method_23317() + look.field_1352 * 1.7, player.method_23323(0.8), player.method_23321() + look.field_1350 * 1.7, 12, 0.45, 0.15, 0.45, 0.03);

        OneTalentBonuses.onSkillUsed(player);

        world.method_8396(null, player.method_24515(), class_3417.field_14706, class_3419.field_15248, 0.9f, 1.0f);
        world.method_8396(null, player.method_24515(), class_3417.field_15001.comp_349(), class_3419.field_15248, 0.45f, 1.35f);
    }

    /**
     * Returns whether the hit landed and how much the target lost, measured as the drop in health
     * plus absorption. The measurement therefore reflects whatever reduced the damage on the way.
     * A protected target returns (false, 0) and is not hit.
     */
    private static DamageResult damageTarget(class_3222 player, class_1309 target, float damage, boolean hasScepter) {
        if (FriendlyFireUtil.isProtected(player, target)) {
            return new DamageResult(false, 0.0F);
        }

        float before = target.method_6032() + target.method_6067();
        boolean damaged;
        if (hasScepter) {
            applyScepterArmorIgnore(target);
            // The finally block removes the temporary armor and toughness modifiers even if the
            // damage call throws, so the target does not keep the reduction.
            try {
                damaged = target.method_5643(player.method_48923().method_48802(player), damage);
            } finally {
                removeScepterArmorIgnore(target);
            }
        } else {
            damaged = target.method_5643(player.method_48923().method_48802(player), damage);
        }
        float after = target.method_6032() + target.method_6067();
        // Clamped at zero so that a target whose total rose during the hit reports no loss.
        float actual = Math.max(0.0F, before - after);

        return new DamageResult(damaged, actual);
    }

    /**
     * Any leftover modifier is first removed by id. A -0.20 modifier is then added only when the
     * attribute value is above zero, so a target with no armor or toughness gets none. Attributes
     * the target lacks are skipped.
     */
    private static void applyScepterArmorIgnore(class_1309 target) {
        class_1324 armorAttr = target.method_5996(class_5134.field_23724);
        if (armorAttr != null) {
            armorAttr.method_6200(SCEPTER_ARMOR_ID);
            if (armorAttr.method_6194() > 1.0E-5D) {
                armorAttr.method_26835(new class_1322(
                        SCEPTER_ARMOR_ID,
                        -SCEPTER_ARMOR_IGNORE,
                        class_1322.class_1323.field_6331
                ));
            }
        }

        class_1324 toughnessAttr = target.method_5996(class_5134.field_23725);
        if (toughnessAttr != null) {
            toughnessAttr.method_6200(SCEPTER_TOUGHNESS_ID);
            if (toughnessAttr.method_6194() > 1.0E-5D) {
                toughnessAttr.method_26835(new class_1322(
                        SCEPTER_TOUGHNESS_ID,
                        -SCEPTER_ARMOR_IGNORE,
                        class_1322.class_1323.field_6331
                ));
            }
        }
    }

    /**
     * Removes by the same ids and also runs when applyScepterArmorIgnore added nothing.
     */
    private static void removeScepterArmorIgnore(class_1309 target) {
        class_1324 armorAttr = target.method_5996(class_5134.field_23724);
        if (armorAttr != null) {
            armorAttr.method_6200(SCEPTER_ARMOR_ID);
        }

        class_1324 toughnessAttr = target.method_5996(class_5134.field_23725);
        if (toughnessAttr != null) {
            toughnessAttr.method_6200(SCEPTER_TOUGHNESS_ID);
        }
    }

    private static void grantScepterAbsorption(class_3222 player, class_1309 target, float actualDamage, class_3218 world) {
        // Example: 10 damage dealt to a player gives 10 × 0.75 = 7.5 absorption, and the same
        // damage to a non-player gives 7.5 × 0.25 = 1.875.
        float amount = actualDamage * SCEPTER_ABSORPTION_FROM_PLAYER_DAMAGE;
        if (!(target instanceof class_1657)) {
            amount *= SCEPTER_NON_PLAYER_ABSORPTION_MULTIPLIER;
        }
        if (amount <= 0.0F) {
            return;
        }

        ensureScepterAbsorptionTickerRegistered();

        // Expiry is counted in server ticks, 200 ticks after the grant.
        long expiresAt = world.method_8503().method_3780() + SCEPTER_ABSORPTION_DURATION_TICKS;
        List<TimedAbsorption> grants = SCEPTER_ABSORPTION_GRANTS.computeIfAbsent(player.method_5667(), uuid -> new ArrayList<>());
        // Reconciling must happen before the new grant is appended and before absorption is
        // raised. Otherwise the new amount would count as tracked but not yet present and would be
        // mistaken for absorption already consumed.
        reconcileConsumedAbsorption(player, grants);
        grants.add(new TimedAbsorption(amount, expiresAt));

        float newAbsorption = player.method_6067() + amount;
        // The maximum is raised first so that the new total fits under it when it is set.
        ensureMaxAbsorption(player, newAbsorption);
        player.method_6073(newAbsorption);

        world.method_14199(class_2398.field_11208, player.method_23317(), player.method_23323(0.8), player.method_23321(), 8, 0.25, 0.35, 0.25, 0.02);
    }

    private static void ensureScepterAbsorptionTickerRegistered() {
        if (scepterAbsorptionTickerRegistered) {
            return;
        }
        scepterAbsorptionTickerRegistered = true;
        ServerTickEvents.END_SERVER_TICK.register(ValkyrieConeSlash::tickScepterAbsorption);
    }

    /**
     * For each tracked caster, charges consumed absorption to the grants, removes the grants whose
     * expiry tick has passed, and takes only their remaining amounts off the player's absorption.
     */
    private static void tickScepterAbsorption(MinecraftServer server) {
        if (SCEPTER_ABSORPTION_GRANTS.isEmpty()) {
            return;
        }

        long now = server.method_3780();
        var entryIterator = SCEPTER_ABSORPTION_GRANTS.entrySet().iterator();
        while (entryIterator.hasNext()) {
            var entry = entryIterator.next();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            // Offline casters keep their grants until they return. Dead casters drop all tracked
            // grants at once, and their absorption is no longer adjusted here.
            if (player == null) {
                continue;
            }
            if (!player.method_5805()) {
                entryIterator.remove();
                continue;
            }

            List<TimedAbsorption> grants = entry.getValue();
            // Reconciling first means expiry subtracts only what is left of a grant. For example,
            // a 5-point grant of which 3 was lost to hits lowers absorption by 2, not 5.
            reconcileConsumedAbsorption(player, grants);

            float expiredAmount = 0.0F;
            for (var grantIterator = grants.iterator(); grantIterator.hasNext(); ) {
                TimedAbsorption grant = grantIterator.next();
                if (grant.expiresAt <= now) {
                    expiredAmount += grant.amount;
                    grantIterator.remove();
                }
            }

            if (expiredAmount > 0.0F) {
                // Clamped so expiry never drives absorption below zero.
                player.method_6073(Math.max(0.0F, player.method_6067() - expiredAmount));
            }

            if (grants.isEmpty()) {
                entryIterator.remove();
            }

            // Runs every tick with the current absorption, so the max-absorption modifier shrinks
            // as absorption falls. Once absorption fits under the unmodified maximum, no modifier
            // is added back.
            ensureMaxAbsorption(player, Math.max(0.0F, player.method_6067()));
        }
    }

    /**
     * The amount consumed is the tracked total minus the current absorption, and it is charged to
     * the oldest grants first. Example: grants 5 and 3 with absorption now 6 give 2 consumed,
     * leaving grants of 3 and 3.
     */
    private static void reconcileConsumedAbsorption(class_3222 player, List<TimedAbsorption> grants) {
        float trackedAmount = 0.0F;
        for (TimedAbsorption grant : grants) {
            trackedAmount += grant.amount;
        }

        float currentAbsorption = player.method_6067();
        float consumedAmount = trackedAmount - currentAbsorption;
        if (consumedAmount <= 1.0E-4F) {
            return;
        }

        // The loop stops once the remaining consumption is within 1e-4, and grants shrunk to 1e-4
        // or less are dropped.
        for (var iterator = grants.iterator(); iterator.hasNext() && consumedAmount > 1.0E-4F; ) {
            TimedAbsorption grant = iterator.next();
            float taken = Math.min(grant.amount, consumedAmount);
            grant.amount -= taken;
            consumedAmount -= taken;
            if (grant.amount <= 1.0E-4F) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes its own modifier, reads the resulting maximum, and adds back only the shortfall.
     * Example: a maximum of 4 and a desired 7.5 add a +3.5 modifier, while a desired 3 adds
     * nothing.
     */
    private static void ensureMaxAbsorption(class_3222 player, float desiredAbsorption) {
        class_1324 maxAbsorptionAttr = player.method_5996(class_5134.field_45124);
        if (maxAbsorptionAttr == null) {
            return;
        }

        maxAbsorptionAttr.method_6200(SCEPTER_MAX_ABSORPTION_ID);
        double currentMax = maxAbsorptionAttr.method_6194();
        double missingMax = desiredAbsorption - currentMax;
        if (missingMax > 1.0E-5D) {
            maxAbsorptionAttr.method_26835(new class_1322(
                    SCEPTER_MAX_ABSORPTION_ID,
                    missingMax,
                    class_1322.class_1323.field_6328
            ));
        }
    }

    /**
     * amount is reduced in place by reconcileConsumedAbsorption; expiresAt stays fixed at its
     * server tick.
     */
    private static final class TimedAbsorption {
        private float amount;
        private final long expiresAt;

        private TimedAbsorption(float amount, long expiresAt) {
            this.amount = amount;
            this.expiresAt = expiresAt;
        }
    }

    /**
     * actualDamage is the measured drop in the target's health plus absorption, never negative.
     */
    private record DamageResult(boolean damaged, float actualDamage) {
    }
}
