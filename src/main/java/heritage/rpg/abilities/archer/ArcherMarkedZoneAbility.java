/*
 * Casts a delayed area strike. cast picks a center point from the caster's look ray, slows the
 * non-allied living entities inside a vertical cylinder around it, shows particles, and queues a
 * Task. The Task carries the caster's held-weapon damage and skill multiplier as they were at cast
 * time. tick must run once per server tick to drive the shared static TASKS list. Each task waits
 * DELAY_TICKS, then damages whoever is in the zone at that moment and leaves the list. Rank is
 * clamped to 1..5 and indexes the per-rank tables.
 */
package heritage.rpg.abilities.archer;

import heritage.ModEffects;
import heritage.ModItems;
import heritage.enchant.HeritageEnchantmentEffects;
import heritage.rpg.WeaponDamageAttributeUtil;
import heritage.talents.one.OneTalentBonuses;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1675;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class ArcherMarkedZoneAbility {
    /**
     * Limits both the block raycast and the entity search, and is the distance of the fallback
     * center when nothing is hit.
     */
    private static final double MAX_CAST_DISTANCE = 12.0;
    /**
     * The zone is a cylinder of this radius, extending AREA_HALF_HEIGHT above and below the
     * center; getTargetsInZone first queries a box and then filters by horizontal distance.
     */
    private static final double AREA_RADIUS = 4.0;
    private static final double AREA_HALF_HEIGHT = 2.5;
    /**
     * Measured against world time, so the strike lands one second (20 ticks) after the cast.
     */
    private static final int DELAY_TICKS = 20;

    /**
     * Index 0 of every per-rank table is never read because callers clamp rank to 1..5. Example
     * for rank 3 with bow damage 10: (4 + 10 * 0.85) = 12.5, then multiplied by the skill
     * multiplier.
     */
    private static final float[] BASE_DAMAGE = {0.0F, 0.0F, 1.0F, 4.0F, 6.0F, 8.0F};
    private static final float[] BOW_RATIO = {0.0F, 0.75F, 0.8F, 0.85F, 0.925F, 1.0F};
    private static final int[] SLOW_TICKS = {0, 20, 25, 30, 35, 40};
    private static final int[] COOLDOWN_TICKS = {0, 180, 170, 160, 150, 140};
    private static final int[] MANA_COST = {0, 10, 12, 13, 14, 15};

    // Pending delayed strikes, resolved once their trigger tick is reached.
    private static final List<Task> TASKS = new ArrayList<>();

    private ArcherMarkedZoneAbility() {
    }

    /**
     * Out-of-range ranks are clamped rather than rejected: rank 0 gives 180 and rank 9 gives 140.
     */
    public static int getCooldownTicks(int rank) {
        rank = Math.max(1, Math.min(5, rank));
        return COOLDOWN_TICKS[rank];
    }

    /**
     * Uses the same clamp as the cooldown, so rank 0 costs 10 and rank 7 costs 15.
     */
    public static int getManaCost(int rank) {
        rank = Math.max(1, Math.min(5, rank));
        return MANA_COST[rank];
    }

    /**
     * Bow damage and the skill multiplier are read here, not when the strike lands, so swapping
     * weapons or losing buffs during the delay does not change the hit.
     */
    public static void cast(class_3222 caster, int rank) {
        rank = Math.max(1, Math.min(5, rank));
        class_3218 world = caster.method_51469();
        class_243 center = getTargetCenter(caster);
        float bowDamage = getHeldRangedWeaponMaxDamage(caster);
        float skillMul = ArcherSkillDamagePassive.getTotalSkillMultiplier(caster);

        // The task stores the caster's UUID rather than the player object, so each tick
        // re-resolves the player and can drop the task if they left or died.
        TASKS.add(new Task(caster.method_5667(), world, center, rank, bowDamage, skillMul));
        // The slow hits entities in the zone now; the later strike queries the zone again, so
        // anything that walks in during the delay is damaged but was never slowed.
        applyZoneSlow(caster, world, center, rank);
        spawnMarkerParticles(world, center);

        OneTalentBonuses.onSkillUsed(caster);
        world.method_8396(null, caster.method_24515(), class_3417.field_14600, class_3419.field_15248,
                0.9F, 0.95F);
    }

    /**
     * Removing through the iterator lets a finished task drop out mid-loop without a
     * ConcurrentModificationException.
     */
    public static void tick(MinecraftServer server) {
        Iterator<Task> iterator = TASKS.iterator();
        while (iterator.hasNext()) {
            Task task = iterator.next();
            if (!task.tick()) {
                iterator.remove();
            }
        }
    }

    // Zone centers on the first living entity along the look ray, else the block hit, else the ray end.
    private static class_243 getTargetCenter(class_3222 caster) {
        class_243 eye = caster.method_5836(1.0F);
        class_243 look = caster.method_5828(1.0F).method_1029();
        class_243 end = eye.method_1019(look.method_1021(MAX_CAST_DISTANCE));

        // A block hit shortens the entity search to the squared distance of that block, so
        // entities behind a wall are not chosen. Example: a block 5 away caps the search at 25
        // instead of 144.
        class_239 blockHit = caster.method_5745(MAX_CAST_DISTANCE, 1.0F, false);
        double maxEntityDistanceSq = MAX_CAST_DISTANCE * MAX_CAST_DISTANCE;
        if (blockHit instanceof class_3965 blockHitResult) {
            maxEntityDistanceSq = Math.max(0.0, eye.method_1025(blockHitResult.method_17784()));
        }

        // Sweeps the caster's own box 12 blocks along the look direction and grows it by 1 on
        // every side, giving the candidate area for the entity ray test.
        class_238 entityBox = caster.method_5829().method_18804(look.method_1021(MAX_CAST_DISTANCE)).method_1014(1.0);
        // The filter accepts only living entities that are alive and are not the caster.
        class_3966 entityHit = class_1675.method_18075(
                caster,
                eye,
                end,
                entityBox,
                entity -> entity instanceof class_1309 living && living.method_5805() && entity != caster,
                maxEntityDistanceSq
        );
        if (entityHit != null && entityHit.method_17782() instanceof class_1309 target) {
            // The center is placed 0.1 above the target's feet, the same lift used for a block
            // hit.
            return new class_243(target.method_23317(), target.method_23318() + 0.1, target.method_23321());
        }

        if (blockHit instanceof class_3965 blockHitResult) {
            class_243 pos = blockHitResult.method_17784();
            return new class_243(pos.field_1352, pos.field_1351 + 0.1, pos.field_1350);
        }

        // With neither an entity nor a block hit, the zone sits 12 blocks straight along the look
        // ray and may be in mid-air.
        return end;
    }

    private static void applyZoneSlow(class_3222 caster, class_3218 world, class_243 center, int rank) {
        // Example: rank 1 slows for 20 ticks and rank 5 for 40, always at amplifier 0.
        int slowTicks = SLOW_TICKS[rank];
        for (class_1309 target : getTargetsInZone(world, caster, center)) {
            target.method_37222(new class_1293(ModEffects.ARCHER_SLOW_25, slowTicks, 0, false, true, true),
                    caster);
        }
    }

    private static void spawnMarkerParticles(class_3218 world, class_243 center) {
        // Places 32 points evenly on the zone's edge circle, 2π/32 apart, with two particle types
        // at each. A scattered burst at the center follows the loop.
        for (int i = 0; i < 32; i++) {
            double angle = Math.PI * 2.0 * i / 32.0;
            double x = center.field_1352 + Math.cos(angle) * AREA_RADIUS;
            double z = center.field_1350 + Math.sin(angle) * AREA_RADIUS;
            world.method_14199(class_2398.field_22246, x, center.field_1351 + 0.1, z, 1,
                    0.0, 0.05, 0.0, 0.0);
            world.method_14199(class_2398.field_28479, x, center.field_1351 + 1.0, z, 2,
                    0.05, 0.25, 0.05, 0.0);
        }
        world.method_14199(class_2398.field_28479, center.field_1352, center.field_1351 + 0.1, center.field_1350, 24,
                1.6, 0.15, 1.6, 0.01);
    }

    private static void spawnImpactParticles(class_3218 world, class_243 center) {
        world.method_14199(class_2398.field_22246, center.field_1352, center.field_1351 + 1.0, center.field_1350, 36,
                1.8, 1.2, 1.8, 0.02);
        world.method_14199(class_2398.field_28479, center.field_1352, center.field_1351 + 1.0, center.field_1350, 28,
                1.6, 1.0, 1.6, 0.01);
        world.method_14199(class_2398.field_29642, center.field_1352, center.field_1351 + 0.5, center.field_1350, 24,
                1.4, 0.2, 1.4, 0.015);
    }

    /**
     * The box is square, so the distance filter trims its corners: at dx = dz = 3.5 the squared
     * distance is 24.5, above 16, and that entity is excluded. Dead and allied entities are
     * excluded too.
     */
    private static List<class_1309> getTargetsInZone(class_3218 world, class_3222 caster, class_243 center) {
        class_238 box = new class_238(
                center.field_1352 - AREA_RADIUS,
                center.field_1351 - AREA_HALF_HEIGHT,
                center.field_1350 - AREA_RADIUS,
                center.field_1352 + AREA_RADIUS,
                center.field_1351 + AREA_HALF_HEIGHT,
                center.field_1350 + AREA_RADIUS
        );
        return world.method_8390(class_1309.class, box, entity -> {
            if (entity == null || !entity.method_5805() || isAllied(caster, entity)) {
                return false;
            }
            double dx = entity.method_23317() - center.field_1352;
            double dz = entity.method_23321() - center.field_1350;
            return dx * dx + dz * dz <= AREA_RADIUS * AREA_RADIUS;
        });
    }

    private static boolean isAllied(class_3222 player, class_1309 entity) {
        return ArcherCombatUtil.isAllied(player, entity);
    }

    /**
     * The two mod items are checked before the generic bow and crossbow tests, so they always get
     * their own formula. Any other held item yields 0, leaving only BASE_DAMAGE, which is 0 at
     * ranks 1 and 2.
     */
    private static float getHeldRangedWeaponMaxDamage(class_3222 player) {
        class_3218 world = player.method_51469();
        class_1799 stack = player.method_6047();

        float maxShotDamage;
        if (stack.method_31574(ModItems.PHOENIX_BOW)) {
            maxShotDamage = getPhoenixBowMaxShotDamage(world, stack, player);
        } else if (stack.method_31574(ModItems.HEAVENLY_GUST_CROSSBOW)) {
            // Starts from a fixed 15 passed through the mod's power enchantment helper, and skips
            // the strength and weakness adjustments the other weapons get.
            maxShotDamage = WeaponDamageAttributeUtil.scaleRangedDamage(
                    player,
                    HeritageEnchantmentEffects.applyModRangedPower(stack, 15.0F)
            );
        } else if (stack.method_7909() instanceof class_1753) {
            maxShotDamage = getVanillaBowMaxShotDamage(world, stack, player);
        } else if (stack.method_7909() instanceof class_1764) {
            maxShotDamage = getVanillaCrossbowMaxShotDamage(world, stack, player);
        } else {
            maxShotDamage = 0.0F;
        }

        return Math.max(0.0F, maxShotDamage);
    }

    /**
     * A fixed 12.5 base, plus power and potion adjustments, then scaled by the player's ranged
     * damage attributes.
     */
    private static float getPhoenixBowMaxShotDamage(class_3218 world, class_1799 stack, class_3222 player) {
        float baseDamage = 12.5F;
        baseDamage = addCommonBowDamageBonuses(world, stack, player, baseDamage);
        return WeaponDamageAttributeUtil.scaleRangedDamage(
                player,
                Math.max(0.0F, baseDamage)
        );
    }

    /**
     * Models a full-draw arrow: base 2 plus bonuses, times velocity 3. Example with Power II and
     * no effects: 2 + 1.5 = 3.5, times 3 = 10.5 before attribute scaling.
     */
    private static float getVanillaBowMaxShotDamage(class_3218 world, class_1799 stack, class_3222 player) {
        float arrowBaseDamage = 2.0F;
        arrowBaseDamage = addCommonBowDamageBonuses(world, stack, player, arrowBaseDamage);
        float fullChargeVelocity = 3.0F;
        float finalShotDamage = Math.max(0.0F, arrowBaseDamage * fullChargeVelocity);
        return WeaponDamageAttributeUtil.scaleRangedDamage(player, finalShotDamage);
    }

    /**
     * Crossbows get no power bonus, only potion adjustments, times velocity 3.15. Example with
     * Strength I: (2 + 3) * 3.15 = 15.75 before scaling.
     */
    private static float getVanillaCrossbowMaxShotDamage(class_3218 world, class_1799 stack, class_3222 player) {
        float arrowBaseDamage = 2.0F;
        arrowBaseDamage = addCrossbowDamageBonuses(world, stack, player, arrowBaseDamage);
        float chargedShotVelocity = 3.15F;
        float finalShotDamage = Math.max(0.0F, arrowBaseDamage * chargedShotVelocity);
        return WeaponDamageAttributeUtil.scaleRangedDamage(player, finalShotDamage);
    }

    /**
     * Power uses the mod helper on mod weapons and otherwise adds 0.5 per level plus 0.5. Strength
     * adds 3 per level and weakness subtracts 4 per level, since amplifier 0 is level 1. Example:
     * Weakness II on base 2 gives 2 - 8, clamped to 0.
     */
    private static float addCommonBowDamageBonuses(class_3218 world, class_1799 stack, class_3222 player, float damage) {
        int power = getEnchantLevel(world, stack, class_1893.field_9103);
        if (power > 0) {
            if (HeritageEnchantmentEffects.isModRangedWeapon(stack)) {
                damage = HeritageEnchantmentEffects.applyModRangedPower(stack, damage);
            } else {
                damage += (float) (power * 0.5 + 0.5);
            }
        }

        class_1293 strength = player.method_6112(class_1294.field_5910);
        if (strength != null) {
            damage += 3.0F * (strength.method_5578() + 1);
        }
        class_1293 weakness = player.method_6112(class_1294.field_5911);
        if (weakness != null) {
            damage -= 4.0F * (weakness.method_5578() + 1);
        }
        return Math.max(0.0F, damage);
    }

    private static float addCrossbowDamageBonuses(class_3218 world, class_1799 stack, class_3222 player, float damage) {
        class_1293 strength = player.method_6112(class_1294.field_5910);
        if (strength != null) {
            damage += 3.0F * (strength.method_5578() + 1);
        }
        class_1293 weakness = player.method_6112(class_1294.field_5911);
        if (weakness != null) {
            damage -= 4.0F * (weakness.method_5578() + 1);
        }
        return Math.max(0.0F, damage);
    }

    /**
     * Resolves the enchantment key through the world's registry, so the level is 0 when the key is
     * not registered.
     */
    private static int getEnchantLevel(class_3218 world, class_1799 stack, class_5321<class_1887> key) {
        Optional<class_6880.class_6883<class_1887>> opt = world.method_30349()
                .method_30530(class_7924.field_41265)
                .method_40264(key);
        if (opt.isEmpty()) {
            return 0;
        }
        return class_1890.method_8225(opt.get(), stack);
    }

    /**
     * triggerTick is an absolute world time, compared with the current time of the same stored
     * world.
     */
    private record Task(UUID casterId, class_3218 world, class_243 center, int rank, float bowDamage,
                        float skillMul, long triggerTick) {
        private Task(UUID casterId, class_3218 world, class_243 center, int rank, float bowDamage, float skillMul) {
            this(casterId, world, center, rank, bowDamage, skillMul, world.method_8510() + DELAY_TICKS);
        }

        // Returns true while the task should stay queued.
        private boolean tick() {
            // The caster is looked up every tick; if they are offline or dead the task is dropped
            // with no damage, even while still waiting.
            class_3222 caster = world.method_8503().method_3760().method_14602(casterId);
            if (caster == null || !caster.method_5805()) {
                return false;
            }
            if (world.method_8510() < triggerTick) {
                return true;
            }

            // Example at rank 5 with bow damage 20 and multiplier 1.2: (8 + 20 * 1.0) * 1.2 =
            // 33.6, dealt once to each target.
            float damage = (BASE_DAMAGE[rank] + bowDamage * BOW_RATIO[rank]) * skillMul;
            for (class_1309 target : getTargetsInZone(world, caster, center)) {
                if (ArcherCombatUtil.isAllied(caster, target)) {
                    continue;
                }
                // The damage source is attributed to the caster.
                target.method_5643(caster.method_48923().method_48831(), damage);
            }
            spawnImpactParticles(world, center);
            world.method_8396(null, caster.method_24515(), class_3417.field_15016,
                    class_3419.field_15248, 0.9F, 0.9F);
            // Returning false after the strike makes each task fire exactly once.
            return false;
        }
    }
}
