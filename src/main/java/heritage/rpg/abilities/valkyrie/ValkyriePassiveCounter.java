/*
 * Gives a valkyrie a random chance, when hurt, to strike back at living entities within a few
 * blocks, and a separate chance to add the same counter damage to an outgoing attack. init
 * registers afterDamage on the after-damage event. afterDamage and tryTriggerGrantedCounter both
 * roll CHANCE for a rank and call triggerCounterattack, which gathers nearby targets, sizes each
 * hit with getCounterDamageAgainst and plays effects if any hit lands. rollShardAttackBonusDamage
 * uses the same damage formula but returns the amount instead of dealing it. The rank arrays hold
 * six entries, so every path clamps the rank before indexing them.
 */
package heritage.rpg.abilities.valkyrie;

import heritage.enchant.HeritageEnchantmentEffects;
import heritage.rpg.ModAttributes;
import heritage.rpg.RpgAbilityBlock;
import heritage.rpg.RpgData;
import heritage.rpg.RpgStarGate;
import heritage.rpg.data.PlayerRpgData;
import heritage.util.FriendlyFireUtil;

import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3483;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

public final class ValkyriePassiveCounter {
    // chance to counter when hit
    private static final float[] CHANCE = {0f, 0.20f, 0.24f, 0.28f, 0.325f, 0.37f};

    // outgoing = attack damage (with relevant enchants) * MULT[rank] * skill damage
    private static final float[] MULT = {0f, 0.50f, 0.55f, 0.60f, 0.675f, 0.75f};

    /**
     * Per-rank chance that rollShardAttackBonusDamage returns a bonus; index 0 is never read
     * because rank 0 returns early.
     */
    private static final float[] SHARD_ATTACK_CHANCE = {0f, 0.12f, 0.15f, 0.18f, 0.21f, 0.25f};

    /**
     * Used on both horizontal axes of the search box (1.5 vertically) and again as the
     * squared-distance cutoff in isCounterTarget.
     */
    private static final double RADIUS = 3.0;

    private ValkyriePassiveCounter() {}

    public static void init() {

        ServerLivingEntityEvents.AFTER_DAMAGE.register(ValkyriePassiveCounter::afterDamage);
        System.out.println("[RPG] ValkyriePassiveCounter registered");
    }

    private static void afterDamage(class_1309 entity, class_1282 source, float baseDamageTaken, float damageTaken, boolean blocked) {
        // A hit that dealt zero or negative damage triggers nothing.
        if (damageTaken <= 0f) return;
        if (!(entity instanceof class_3222 player)) {

            // Entities that are not players only get the ValkyrieLegionBuffs check, and its result
            // is ignored.
            ValkyrieLegionBuffs.tryCounterFromBlessedAlly(entity, source, damageTaken);
            return;
        }

        // For a player, a true result ends handling, so the player's own roll below is skipped for
        // that hit.
        if (ValkyrieLegionBuffs.tryCounterFromBlessedAlly(player, source, damageTaken)) {

            return;
        }

        if (RpgAbilityBlock.isPassiveAbilitiesBlocked(player)) return;

        PlayerRpgData data = RpgData.get(player);
        if (!"valkyrie".equals(data.getClassId())) return;
        if (!RpgStarGate.hasStars(player, 2)) return;

        // Clamped to 0..5 so CHANCE and MULT are never indexed out of range; rank 0 stops here.
        int rank = Math.min(5, Math.max(0, data.getRank("heritage:valkyrie_counter")));
        if (rank <= 0) return;

        // The counter fires when the drawn value is below CHANCE[rank]: at rank 3 a draw of 0.25
        // fires (0.25 < 0.28), while 0.30 does not.
        if (player.method_59922().method_43057() >= CHANCE[rank]) return;

        // The player is both center and source, so isCounterTarget excludes the player.
        triggerCounterattack(player, player, rank, true);
    }

    public static boolean tryTriggerGrantedCounter(class_1309 center, class_3222 valkyrie, int rank) {
        // Clamps to at least 1 rather than 0, so any granted rank, even 0 or negative, rolls at
        // 20% or more. Unlike afterDamage, no class or star check is made here.
        rank = Math.max(1, Math.min(5, rank));
        if (RpgAbilityBlock.isPassiveAbilitiesBlocked(valkyrie)) return false;

        if (valkyrie.method_59922().method_43057() >= CHANCE[rank]) return false;

        // Targets are gathered around center, but chance and damage come from valkyrie's rank and
        // stats.
        triggerCounterattack(center, valkyrie, rank, true);
        return true;
    }

    /**
     * Returns 0 on every failed check, so a caller can add the result unconditionally.
     */
    public static float rollShardAttackBonusDamage(class_3222 attacker, class_1309 target) {
        if (target == null || !target.method_5805()) return 0f;
        if (FriendlyFireUtil.isProtected(attacker, target)) return 0f;
        if (RpgAbilityBlock.isPassiveAbilitiesBlocked(attacker)) return 0f;

        if (!"valkyrie".equals(RpgData.get(attacker).getClassId())) return 0f;
        if (!RpgData.isCounterUpgradeUnlocked(attacker)) return 0f;
        if (!RpgStarGate.hasStars(attacker, 2)) return 0f;

        int rank = Math.min(5, Math.max(0, RpgData.get(attacker).getRank("heritage:valkyrie_counter")));
        if (rank <= 0) return 0f;
        if (attacker.method_59922().method_43057() >= SHARD_ATTACK_CHANCE[rank]) return 0f;

        float bonus = getCounterDamageAgainst(attacker, target, rank);
        // Effects play only when bonus is positive and the world is a class_3218; the bonus itself
        // is not dealt here.
        if (bonus > 0f && attacker.method_37908() instanceof class_3218 world) {
            playCounterFx(world, target, attacker, 1);
        }
        return bonus;
    }

    private static void triggerCounterattack(class_1309 center, class_3222 valkyrie, int rank, boolean withFx) {
        class_3218 world = valkyrie.method_51469();

        // The box is a cuboid; isCounterTarget trims it to the radius.
        class_238 box = center.method_5829().method_1009(RADIUS, 1.5, RADIUS);

        List<class_1309> targets = world.method_8390(
                class_1309.class,
                box,
                e -> isCounterTarget(center, valkyrie, e)
        );

        int damaged = 0;
        for (class_1309 e : targets) {
            float outDamage = getCounterDamageAgainst(valkyrie, e, rank);
            if (outDamage <= 0f) continue;

            // Each target gets its own amount because the smite and bane bonuses depend on that
            // target's type; damaged counts only calls that returned true, and it scales the
            // effects.
            if (e.method_5643(valkyrie.method_48923().method_48802(valkyrie), outDamage)) {
                damaged++;
            }
        }

        if (withFx && damaged > 0) {
            playCounterFx(world, center, valkyrie, damaged);
        }
    }

    private static boolean isCounterTarget(class_1309 center, class_3222 valkyrie, class_1309 e) {
        if (!e.method_5805()) return false;
        if (e == center) return false;
        if (e == valkyrie) return false;
        // Rejects the box's corners: an entity 3 blocks out on both x and z has squared distance
        // 18, above 9.
        if (e.method_5858(center) > (RADIUS * RADIUS)) return false;

        return !FriendlyFireUtil.isProtected(valkyrie, e);
    }

    /**
     * Example: 7 attack damage plus a 3.0 sharpness bonus, rank 5 (0.75) and a skill damage value
     * of 1.2 gives 10.0 * 0.75 * 1.2 = 9.0. A skill value of 1.0 leaves the product unchanged.
     */
    private static float getCounterDamageAgainst(class_3222 valkyrie, class_1309 target, int rank) {
        // Clamped again so the rank stays within MULT whatever the caller passed.
        rank = Math.max(1, Math.min(5, rank));

        double skillMul = valkyrie.method_45325(ModAttributes.SKILL_DAMAGE);

        double handWithEnch = getAttackDamageWithRelevantEnchantments(valkyrie, target);

        return (float) (handWithEnch * MULT[rank] * skillMul);
    }

    private static double getAttackDamageWithRelevantEnchantments(class_3222 valkyrie, class_1309 target) {
        class_3218 world = valkyrie.method_51469();

        class_1799 stack = valkyrie.method_6047();

        // base is the player's current attack damage attribute, already including the held item
        // and any modifiers.
        double base = valkyrie.method_45325(class_5134.field_23721);

        class_6880<class_1887> SHARP = entry(world, class_1893.field_9118);
        class_6880<class_1887> SMITE = entry(world, class_1893.field_9123);
        class_6880<class_1887> BANE  = entry(world, class_1893.field_9112);

        int sharpLvl = class_1890.method_8225(SHARP, stack);
        int smiteLvl = class_1890.method_8225(SMITE, stack);
        int baneLvl  = class_1890.method_8225(BANE, stack);

        // Only the largest of the sharpness, smite and bane bonuses is added, never their sum.
        double bonus = 0.0;

        if (sharpLvl > 0) {
            double modSharpnessBonus = base * HeritageEnchantmentEffects.getSharpnessDamageBonus(sharpLvl);
            double vanillaSharpnessBonus = 0.5 * sharpLvl + 0.5;

            // Stacks that isModMeleeWeapon accepts get a share of base; other stacks get a flat
            // amount, so sharpness 3 adds 0.5 * 3 + 0.5 = 2.0.
            bonus = HeritageEnchantmentEffects.isModMeleeWeapon(stack)
                    ? modSharpnessBonus
                    : vanillaSharpnessBonus;
        }

        // Smite and bane count only against targets whose type has the matching tag, and only when
        // larger than the sharpness bonus: smite 4 gives 10.0 against sharpness 5's 3.0.
        if (target.method_5864().method_20210(class_3483.field_46232) && smiteLvl > 0) {
            bonus = Math.max(bonus, 2.5 * smiteLvl);
        }

        if (target.method_5864().method_20210(class_3483.field_48289) && baneLvl > 0) {
            bonus = Math.max(bonus, 2.5 * baneLvl);
        }

        return base + bonus;
    }

    private static void playCounterFx(class_3218 world, class_1309 center, class_3222 valkyrie, int damagedTargets) {
        // The first burst is clamped to 1..3 particles; the second grows with hits, so 3 hits give
        // 18.
        world.method_14199(
                class_2398.field_11227,
                center.method_23317(), center.method_23323(0.65), center.method_23321(),
                Math.max(1, Math.min(3, damagedTargets)),
                0.25, 0.15, 0.25,
                0.0
        );

        world.method_14199(
                class_2398.field_11205,
                center.method_23317(), center.method_23323(0.75), center.method_23321(),
                12 + (damagedTargets * 2),
                0.45, 0.35, 0.45,
                0.04
        );

        world.method_14199(
                class_2398.field_11208,
                center.method_23317(), center.method_23323(0.85), center.method_23321(),
                10,
                0.35, 0.45, 0.35,
                0.03
        );

        // Pitch rises 0.04 per hit up to +0.35, so 8 hits give 1.57 and 9 or more give 1.60.
        world.method_8396(
                null,
                center.method_24515(),
                class_3417.field_15150,
                class_3419.field_15248,
                0.7f,
                1.25f + Math.min(0.35f, damagedTargets * 0.04f)
        );

        world.method_8396(
                null,
                center.method_24515(),
                class_3417.field_14706,
                class_3419.field_15248,
                0.55f,
                1.4f
        );
    }

    /**
     * A missing entry throws IllegalStateException naming the key instead of returning null. The
     * lookup runs on every counter damage calculation.
     */
    private static class_6880<class_1887> entry(class_3218 world, class_5321<class_1887> key) {
        return world.method_30349()
                .method_30530(class_7924.field_41265)
                .method_40264(key)
                .orElseThrow(() -> new IllegalStateException("Missing enchantment: " + key.method_29177()));
    }
}
