/*
 * Marks mobs as necromancer summons with entity tags, optionally adding a second tag that holds
 * the owning boss's UUID, and reads those tags back to recognise summons and find their living
 * owner on the server. When a tagged summon dies to a player, either as the direct attacker or as
 * the owner of the projectile that hit, the player gets bonus PvE experience and the server plays
 * particles and a sound. A per-thread flag lets callers bracket a damage-sharing pass with begin
 * and end calls.
 */
package heritage.entity;

import heritage.talents.one.PveExperienceUtil;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_8111;

public final class NecromancerSummonUtil {
	public static final String SUMMON_TAG = "heritage_necromancer_summon";
	public static final String OWNER_TAG_PREFIX = "heritage_necromancer_owner_";
	public static final String ARCANE_MID_ILLUSION_TAG = "heritage_necromancer_arcane_mid_illusion";

	private static final float BONUS_PVE_EXPERIENCE = 2.0F;
	/**
	 * Per-thread flag, false by default. Begin sets it and end clears it with no nesting count, so
	 * each begin must be paired with an end, and an inner end also clears an outer begin.
	 */
	private static final ThreadLocal<Boolean> DAMAGE_SHARING = ThreadLocal.withInitial(() -> false);

	private NecromancerSummonUtil() {
	}

	public static void markSummon(class_1308 mob) {
		markSummon(mob, null);
	}

	/**
	 * The owner tag is the prefix plus the boss UUID as text, which findOwner parses back. Drop
	 * chance is set to zero for every equipment slot, so a summon never drops what it wears.
	 */
	public static void markSummon(class_1308 mob, UpperNecromancerBossEntity owner) {
		if (mob != null) {
			mob.method_5780(SUMMON_TAG);

			if (owner != null) {
				mob.method_5780(OWNER_TAG_PREFIX + owner.method_5667());
			}

			mob.method_5952(false);

			for (class_1304 slot : class_1304.values()) {
				mob.method_5946(slot, 0.0F);
			}
		}
	}

	public static boolean isSummon(class_1297 entity) {
		return entity != null && entity.method_5752().contains(SUMMON_TAG);
	}

	public static boolean isArcaneMidIllusion(class_1297 entity) {
		return entity != null && entity.method_5752().contains(ARCANE_MID_ILLUSION_TAG);
	}

	public static boolean isMagicDamage(class_1282 source) {
		return source != null
			&& (source.method_49708(class_8111.field_42349) || source.method_49708(class_8111.field_42329));
	}

	public static UpperNecromancerBossEntity findOwner(class_1297 summon) {
		if (summon == null || summon.method_37908().method_8608() || !isSummon(summon)) {
			return null;
		}

		if (!(summon.method_37908() instanceof class_3218 serverWorld)) {
			return null;
		}

		// Scans every tag for the owner prefix. The first tag that parses and names a living boss
		// in this world wins, and a tag naming a missing or dead entity is skipped. A malformed
		// UUID ends the whole search with null rather than going on to later tags.
		for (String tag : summon.method_5752()) {
			if (!tag.startsWith(OWNER_TAG_PREFIX)) {
				continue;
			}

			try {
				UUID ownerUuid = UUID.fromString(tag.substring(OWNER_TAG_PREFIX.length()));
				class_1297 owner = serverWorld.method_14190(ownerUuid);
				if (owner instanceof UpperNecromancerBossEntity boss && boss.method_5805()) {
					return boss;
				}
			} catch (IllegalArgumentException ignored) {
				return null;
			}
		}

		return null;
	}

	public static boolean isDamageSharingActive() {
		return DAMAGE_SHARING.get();
	}

	public static void beginDamageSharing() {
		DAMAGE_SHARING.set(true);
	}

	public static void endDamageSharing() {
		DAMAGE_SHARING.set(false);
	}

	public static boolean shouldShareSummonDamage(class_1282 source) {
		return findPlayerKiller(source) != null;
	}

	public static void onSummonDeath(class_1309 victim, class_1282 source) {
		if (victim == null || victim.method_37908().method_8608() || !isSummon(victim)) {
			return;
		}

		class_3222 player = findPlayerKiller(source);
		if (player == null) {
			return;
		}

		PveExperienceUtil.grant(player, BONUS_PVE_EXPERIENCE);

		if (victim.method_37908() instanceof class_3218 world) {
			world.method_14199(
				class_2398.field_23114,
				victim.method_23317(),
				victim.method_23323(0.5),
				victim.method_23321(),
				8,
				0.25,
				0.25,
				0.25,
				0.02
			);

			victim.method_5783(class_3417.field_21949, 0.6F, 1.25F);
		}
	}

	/**
	 * Checks the direct attacker first, then falls back to the owner of a projectile source. Any
	 * other source, or a non-player owner, gives null.
	 */
	private static class_3222 findPlayerKiller(class_1282 source) {
		if (source == null) {
			return null;
		}

		class_1297 attacker = source.method_5529();
		if (attacker instanceof class_3222 player) {
			return player;
		}

		class_1297 sourceEntity = source.method_5526();
		if (sourceEntity instanceof class_1676 projectile && projectile.method_24921() instanceof class_3222 ownerPlayer) {
			return ownerPlayer;
		}

		return null;
	}
}
