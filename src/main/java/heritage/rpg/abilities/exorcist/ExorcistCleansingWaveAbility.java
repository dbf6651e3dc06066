/*
 * Casts the exorcist's banishment ritual on the living enemy the caster is looking at within 6
 * blocks. cast finds the target by a look ray, then strips the target's beneficial effects. With
 * the scepter unlocked, the caster receives those effects capped at 200 ticks and a banishment
 * mark is applied. cast then deals magic damage scaled from either the held ranged weapon or the
 * melee hand damage, adds a short exhaustion effect, and plays a dust beam and sound. A target
 * that deflects directed skills through astral armour skips the effects and damage but still
 * counts as a skill use. Rank is clamped to 1..5 throughout, so index 0 of each per-rank table is
 * never read.
 */
package heritage.rpg.abilities.exorcist;

import heritage.ModEffects;
import heritage.ModSounds;
import heritage.astral_armor.AstralArmorEvents;
import heritage.rpg.DamageUtil;
import heritage.rpg.ModAttributes;
import heritage.rpg.RpgData;
import heritage.rpg.WeaponDamageAttributeUtil;
import heritage.rpg.abilities.archer.ArcherCombatUtil;
import heritage.talents.one.OneTalentBonuses;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1675;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3966;
import net.minecraft.class_4081;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;

public final class ExorcistCleansingWaveAbility {
    private static final class_2390 RITUAL_GREEN_DUST = new class_2390(new Vector3f(0.18F, 1.0F, 0.58F), 1.15F);
    private static final class_2390 RITUAL_CYAN_DUST = new class_2390(new Vector3f(0.12F, 0.92F, 1.0F), 1.05F);
    /**
     * Maximum reach of the look ray in blocks; it is also squared to 36 for the entity ray cast's
     * distance limit.
     */
    private static final double RANGE = 6.0D;
    private static final int EXHAUSTION_TICKS = 60;
    /**
     * Stolen effects are capped at 200 ticks on the caster, however long they had left on the
     * target.
     */
    private static final int SCEPTER_STOLEN_EFFECT_MAX_DURATION_TICKS = 200;

    /**
     * Per-rank multipliers applied to the base damage. For example, rank 3 melee with 8 base
     * damage gives 8 × 1.40 = 11.2 before the skill damage attribute.
     */
    private static final float[] MELEE_MAGIC_RATIO = {0.0F, 1.00F, 1.20F, 1.40F, 1.60F, 1.80F};
    private static final float[] RANGED_MAGIC_RATIO = {0.0F, 0.75F, 0.90F, 1.05F, 1.20F, 1.35F};
    /**
     * The cooldown falls by 40 ticks per rank, from 600 at rank 1 to 440 at rank 5. The mana cost
     * is a flat 25 at every rank.
     */
    private static final int[] COOLDOWN_TICKS = {0, 600, 560, 520, 480, 440};
    private static final int[] MANA_COST = {0, 25, 25, 25, 25, 25};

    private ExorcistCleansingWaveAbility() {}

    public static int getCooldownTicks(int rank) {
        return COOLDOWN_TICKS[clampRank(rank)];
    }

    /**
     * The caster is ignored; the result depends only on the clamped rank.
     */
    public static int getCooldownTicks(class_3222 caster, int rank) {
        return getCooldownTicks(rank);
    }

    public static int getManaCost(int rank) {
        return MANA_COST[clampRank(rank)];
    }

    public static boolean hasTarget(class_3222 caster) {
        return getEnemyLookTarget(caster, RANGE) != null;
    }

    /**
     * Returns false only when there is no valid target. Every cast that finds a target returns
     * true, including one deflected by astral armour.
     */
    public static boolean cast(class_3222 caster, int rank) {
        rank = clampRank(rank);
        class_1309 target = getEnemyLookTarget(caster, RANGE);
        if (target == null) {
            return false;
        }

        class_3218 world = caster.method_51469();
        // A deflected cast still shows the ritual, notifies talents and plays the sound, but it
        // does not dispel, mark, damage or exhaust the target.
        if (AstralArmorEvents.tryIgnoreDirectedSkill(target)) {
            spawnRitualFx(world, caster, target);
            OneTalentBonuses.onSkillUsed(caster);
            world.method_8396(null, target.method_24515(), ModSounds.EXORCIST_BANISHMENT_RITUAL, class_3419.field_15248, 1.0F, 1.0F);
            return true;
        }

        boolean hasScepter = RpgData.isExorcistScepterUnlocked(caster);
        // Effects are removed from the target whether or not the caster has the scepter. The
        // scepter only decides whether the caster receives them.
        List<class_1293> dispelledEffects = dispelBeneficialEffects(target);
        if (hasScepter) {
            giveDispelledEffects(caster, dispelledEffects);
        }

        DamageContext damageContext = computeDamageContext(world, caster, target, rank);
        if (hasScepter) {
            // A magic-mark rank of 0 is lifted to 1, so any scepter holder applies at least rank-1
            // banishment.
            int banishmentRank = Math.max(1, Math.min(5, RpgData.get(caster).getRank("heritage:exorcist_magic_mark")));
            // The mark is applied before the ritual damage, using the unscaled base damage and the
            // weapon kind rather than the final magic damage.
            ExorcistPassiveMark.applyScepterBanishment(caster, target, banishmentRank, damageContext.baseDamage(), damageContext.rangedAttack());
        }
        if (damageContext.magicDamage() > 0.0F) {
            target.method_5643(caster.method_48923().method_48831(), damageContext.magicDamage());
        }

        applyExhaustion(target, caster);
        spawnRitualFx(world, caster, target);
        OneTalentBonuses.onSkillUsed(caster);
        world.method_8396(null, target.method_24515(), ModSounds.EXORCIST_BANISHMENT_RITUAL, class_3419.field_15248, 1.0F, 1.0F);
        return true;
    }

    public static void tick(MinecraftServer server) {
    }

    /**
     * A held ranged weapon with damage above 0 selects the ranged ratios and its maximum damage as
     * the base. Otherwise the melee hand damage, with enchantments and weapon damage scaling, is
     * used. For example, a rank-1 ranged base of 10 with a skill damage attribute of 1.0 gives 10
     * × 0.75 × 1.0 = 7.5.
     */
    private static DamageContext computeDamageContext(class_3218 world,
                                                      class_3222 caster,
                                                      class_1309 target,
                                                      int rank) {
        float heldRangedDamage = ArcherCombatUtil.getHeldRangedWeaponMaxDamage(caster);
        float baseDamage;
        float ratio;
        boolean rangedAttack;
        if (heldRangedDamage > 0.0F) {
            baseDamage = heldRangedDamage;
            ratio = RANGED_MAGIC_RATIO[rank];
            rangedAttack = true;
        } else {
            baseDamage = (float) DamageUtil.getHandDamageWithEnchantments(world, caster, target);
            baseDamage = WeaponDamageAttributeUtil.scaleMeleeDamage(caster, baseDamage);
            ratio = MELEE_MAGIC_RATIO[rank];
            rangedAttack = false;
        }
        float skillMultiplier = (float) caster.method_45325(ModAttributes.SKILL_DAMAGE);
        // Both magic and base damage are clamped at 0, so a negative attribute or base can never
        // cause healing.
        float magicDamage = Math.max(0.0F, baseDamage * ratio * skillMultiplier);
        return new DamageContext(Math.max(0.0F, baseDamage), rangedAttack, magicDamage);
    }

    private static List<class_1293> dispelBeneficialEffects(class_1309 target) {
        List<class_1293> dispelled = new ArrayList<>();
        // The iteration runs over a copy because removing an effect changes the target's live
        // effect collection.
        List<class_1293> effects = new ArrayList<>(target.method_6026());
        for (class_1293 effect : effects) {
            // Only effects in the beneficial category are considered, and null entries are
            // skipped.
            if (effect == null || effect.method_5579().comp_349().method_18792() != class_4081.field_18271) {
                continue;
            }
            class_6880<class_1291> type = effect.method_5579();
            if (ExorcistPassiveMark.isBanishmentDispelProtectedBeneficialEffect(type)) {
                continue;
            }
            // An effect is reported as dispelled only if the removal actually succeeded, so the
            // scepter never grants an effect the target kept.
            if (!target.method_6016(type)) {
                continue;
            }
            dispelled.add(effect);
        }
        return dispelled;
    }

    /**
     * Each stolen effect is recreated with its original type, amplifier and flags, but with its
     * duration capped. For example, a 600-tick effect arrives as 200 ticks and a 50-tick effect
     * stays at 50. Effects with no remaining duration are dropped.
     */
    private static void giveDispelledEffects(class_3222 caster, List<class_1293> dispelledEffects) {
        for (class_1293 effect : dispelledEffects) {
            if (effect == null || effect.method_5584() <= 0) {
                continue;
            }
            int duration = Math.min(effect.method_5584(), SCEPTER_STOLEN_EFFECT_MAX_DURATION_TICKS);
            if (duration <= 0) {
                continue;
            }
            caster.method_37222(new class_1293(effect.method_5579(), duration, effect.method_5578(), effect.method_5591(), effect.method_5581(), effect.method_5592()), caster);
        }
    }

    private static void applyExhaustion(class_1309 target, class_3222 caster) {
        // When the exhaustion effect is not registered, the step is skipped rather than failing
        // the cast.
        if (ModEffects.EXHAUSTION == null) {
            return;
        }
        target.method_37222(new class_1293(ModEffects.EXHAUSTION, EXHAUSTION_TICKS, 0, false, true, true), caster);
    }

    /**
     * Casts a ray from the eyes along the look direction for range blocks. Candidates come from
     * the player's box stretched along that ray and grown by 1. Only living, non-spectator,
     * non-allied entities count, and the nearest hit is returned, or null when there is none.
     */
    private static class_1309 getEnemyLookTarget(class_3222 player, double range) {
        if (player == null) {
            return null;
        }
        class_243 start = player.method_5836(1.0F);
        class_243 direction = player.method_5828(1.0F);
        class_243 end = start.method_1019(direction.method_1021(range));
        class_238 box = player.method_5829().method_18804(direction.method_1021(range)).method_1014(1.0D);
        class_3966 hit = class_1675.method_18075(
                player,
                start,
                end,
                box,
                entity -> entity instanceof class_1309 livingEntity
                        && livingEntity.method_5805()
                        && !livingEntity.method_7325()
                        && !ArcherCombatUtil.isAllied(player, livingEntity),
                range * range);
        return hit != null && hit.method_17782() instanceof class_1309 living ? living : null;
    }

    private static void spawnRitualFx(class_3218 world, class_3222 caster, class_1309 target) {
        // Dust beam from the caster's eyes to the target, alternating colours
        class_243 start = caster.method_5836(1.0F);
        class_243 end = target.method_19538().method_1031(0.0D, target.method_17682() * 0.55D, 0.0D);
        class_243 delta = end.method_1020(start);
        // About 8 dust points are drawn per block of distance, with a minimum of 6 steps. A
        // 5-block beam gives 40 steps and 41 points, alternating green and cyan by parity.
        int steps = Math.max(6, (int) Math.ceil(delta.method_1033() * 8.0D));
        for (int i = 0; i <= steps; i++) {
            double t = i / (double) steps;
            double x = start.field_1352 + delta.field_1352 * t;
            double y = start.field_1351 + delta.field_1351 * t;
            double z = start.field_1350 + delta.field_1350 * t;
            class_2390 dust = ((i & 1) == 0) ? RITUAL_GREEN_DUST : RITUAL_CYAN_DUST;
            world.method_14199(dust, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.02D);
        }
        world.method_14199(class_2398.field_22246, target.method_23317(), target.method_23323(0.65D), target.method_23321(), 32, 0.35D, 0.45D, 0.35D, 0.03D);
        world.method_14199(class_2398.field_38908, target.method_23317(), target.method_23323(0.55D), target.method_23321(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
    }

    private static int clampRank(int rank) {
        return Math.max(1, Math.min(5, rank));
    }

    /**
     * Carries the two values the banishment mark needs, the base damage and the weapon kind,
     * alongside the final magic damage.
     */
    private record DamageContext(float baseDamage, boolean rangedAttack, float magicDamage) {}
}
