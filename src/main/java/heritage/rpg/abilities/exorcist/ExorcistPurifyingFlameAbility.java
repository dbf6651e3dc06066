/*
 * Deals area damage around the caster, adds a fear effect and plays particles and a sound. A box
 * query finds candidates, and a circular horizontal-distance check narrows them. Entities that
 * FriendlyFireUtil protects are left out. Each remaining target takes damage scaled from the
 * caster's held weapon, gets fear and a particle burst. A ring effect, the talent hook and a sound
 * follow once per cast. All per-rank tables are read only after clampRank forces the rank into
 * 1..5.
 */
package heritage.rpg.abilities.exorcist;

import heritage.ModEffects;
import heritage.effects.ExorcistFearEffect;
import heritage.rpg.DamageUtil;
import heritage.rpg.WeaponDamageAttributeUtil;
import heritage.rpg.abilities.archer.ArcherCombatUtil;
import heritage.talents.one.OneTalentBonuses;
import heritage.util.FriendlyFireUtil;

import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.joml.Vector3f;

/**
 * Purifying Flame: AoE magic damage around the caster plus fear.
 */
public final class ExorcistPurifyingFlameAbility {
	private static final class_2390 EXORCIST_GREEN_DUST = new class_2390(
			new Vector3f(0.18f, 1.0f, 0.58f), 1.1f);
	private static final class_2390 EXORCIST_CYAN_DUST = new class_2390(
			new Vector3f(0.12f, 0.92f, 1.0f), 1.0f);
	private static final double RADIUS = 4.0;

	/**
	 * Damage ratios per rank, where slot 0 is never read because clampRank never returns 0. The
	 * melee ratio multiplies scaled hand damage and the ranged ratio multiplies the held ranged
	 * weapon's max damage. For example, rank 3 with 8 melee damage gives 8 * 0.70 = 5.6.
	 */
	private static final float[] MELEE_MAGIC_RATIO = { 0.0f, 0.50f, 0.60f, 0.70f, 0.85f, 1.00f };
	private static final float[] RANGED_MAGIC_RATIO = { 0.0f, 0.35f, 0.425f, 0.50f, 0.625f, 0.75f };
	/**
	 * Fear lasts longer and cooldown gets shorter as rank rises, while mana cost goes up by one
	 * per rank.
	 */
	private static final int[] FEAR_TICKS = { 0, 24, 27, 30, 33, 36 };
	private static final int[] COOLDOWN_TICKS = { 0, 200, 190, 180, 165, 150 };
	private static final int[] MANA_COST = { 0, 10, 11, 12, 13, 14 };

	private ExorcistPurifyingFlameAbility() {
	}

	public static int getCooldownTicks(int rank) {
		rank = clampRank(rank);
		return COOLDOWN_TICKS[rank];
	}

	public static int getManaCost(int rank) {
		rank = clampRank(rank);
		return MANA_COST[rank];
	}

	public static void cast(class_3222 caster, int rank) {
		rank = clampRank(rank);
		class_3218 world = caster.method_51469();
		// Any positive ranged value switches every target in this cast to ranged scaling.
		// Otherwise melee damage is worked out again for each target, since the helper takes the
		// target as input.
		float heldRangedDamage = ArcherCombatUtil.getHeldRangedWeaponMaxDamage(caster);
		boolean useRangedScaling = heldRangedDamage > 0.0f;

		// Reaches 2.5 up and down but RADIUS sideways. The square footprint is trimmed to a circle
		// by the filter below.
		class_238 box = caster.method_5829().method_1009(RADIUS, 2.5, RADIUS);
		List<class_1309> targets = world.method_8390(class_1309.class, box,
				entity -> entity != null
						&& entity.method_5805()
						&& !isAllied(caster, entity)
						&& isWithinHorizontalRadius(caster, entity, RADIUS));

		for (class_1309 target : targets) {
			float magicDamage = computeMagicDamage(world, caster, target, rank, heldRangedDamage, useRangedScaling);
			// A target whose damage comes out to zero is not hit, but it still gets fear and
			// particles.
			if (magicDamage > 0.0f) {
				target.method_5643(caster.method_48923().method_48831(), magicDamage);
			}
			applyFear(caster, target, rank);

			world.method_14199(EXORCIST_GREEN_DUST,
					target.method_23317(), target.method_23323(0.6), target.method_23321(),
					8, 0.25, 0.25, 0.25, 0.02);
			world.method_14199(EXORCIST_CYAN_DUST,
					target.method_23317(), target.method_23323(0.6), target.method_23321(),
					6, 0.2, 0.2, 0.2, 0.015);
		}

		spawnDistortionWave(world, caster);
		OneTalentBonuses.onSkillUsed(caster);
		world.method_8396(null, caster.method_24515(), class_3417.field_14879, class_3419.field_15248, 0.85f, 1.35f);
	}

	private static float computeMagicDamage(class_3218 world, class_3222 caster, class_1309 target, int rank,
			float heldRangedDamage, boolean useRangedScaling) {
		if (useRangedScaling) {
			// For example, rank 5 with a ranged weapon of 10 max damage gives 10 * 0.75 = 7.5.
			return Math.max(0.0f, heldRangedDamage * RANGED_MAGIC_RATIO[rank]);
		}
		float meleeDamage = (float) DamageUtil.getHandDamageWithEnchantments(world, caster, target);
		meleeDamage = WeaponDamageAttributeUtil.scaleMeleeDamage(caster, meleeDamage);
		return Math.max(0.0f, meleeDamage * MELEE_MAGIC_RATIO[rank]);
	}

	private static void applyFear(class_3222 caster, class_1309 target, int rank) {
		// If the effect is not registered, fear is skipped without an error and damage still
		// applies.
		if (ModEffects.EXORCIST_FEAR == null) {
			return;
		}
		// The fear source is recorded before the effect is added, so it is in place when the
		// effect starts.
		ExorcistFearEffect.setFearSource(target, caster);
		target.method_37222(new class_1293(ModEffects.EXORCIST_FEAR, FEAR_TICKS[rank], 0, false, true, true), caster);
	}

	private static boolean isWithinHorizontalRadius(class_3222 caster, class_1309 target, double radius) {
		double dx = target.method_23317() - caster.method_23317();
		double dz = target.method_23321() - caster.method_23321();
		// Compares squared distances, so no square root is needed, and height is ignored. For
		// example, dx = 3 and dz = 3 give 18 > 16, so that entity is left out even though the box
		// contains it.
		return dx * dx + dz * dz <= radius * radius;
	}

	private static boolean isAllied(class_3222 player, class_1309 entity) {
		return FriendlyFireUtil.isProtected(player, entity);
	}

	private static void spawnDistortionWave(class_3218 world, class_3222 caster) {
		class_243 origin = caster.method_19538().method_1031(0.0, 0.85, 0.0);
		// Builds four rings with radii 1 to 4 and 28, 38, 48 and 58 points, 172 in all. Each point
		// gets a velocity pointing outward along its angle. Green and cyan alternate by the parity
		// of ring + i, so neighbouring points differ.
		for (int ring = 0; ring < 4; ring++) {
			double ringRadius = 1.0 + ring;
			int count = 28 + ring * 10;
			for (int i = 0; i < count; i++) {
				double angle = (Math.PI * 2.0 * i) / count;
				double x = origin.field_1352 + Math.cos(angle) * ringRadius;
				double z = origin.field_1350 + Math.sin(angle) * ringRadius;
				double vx = Math.cos(angle) * 0.04;
				double vz = Math.sin(angle) * 0.04;
				class_2390 dust = ((ring + i) & 1) == 0 ? EXORCIST_GREEN_DUST : EXORCIST_CYAN_DUST;
				world.method_14199(dust, x, origin.field_1351, z, 0, vx, 0.01, vz, 0.15);
			}
		}
		world.method_14199(class_2398.field_38908, caster.method_23317(), caster.method_23323(0.55),
				caster.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
	}

	private static int clampRank(int rank) {
		// Limits the rank to 1..5, so 0 becomes 1 and 9 becomes 5, which keeps every table index
		// in range.
		return Math.max(1, Math.min(5, rank));
	}
}
