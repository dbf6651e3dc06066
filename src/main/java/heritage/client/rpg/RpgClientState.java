/*
 * Client-side copy of the player's class, ability ranks, cooldowns and two upgrade flags. apply
 * replaces all of it on each RpgSyncPayload, and the HUD reads it. Between syncs, tickCooldowns
 * lowers every cooldown by one per tick. The slot lookups map a slot number through
 * RpgData.getAbilityIdForSlot for the current class before reading the maps.
 */
package heritage.client.rpg;

import heritage.rpg.RpgData;
import heritage.rpg.net.RpgSyncPayload;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public final class RpgClientState {
	private static String classId = "";
	private static final Map<String, Integer> ranks = new HashMap<>();
	private static final Map<String, Integer> cooldowns = new HashMap<>();
	private static boolean coneSlashUpg = false;
	private static boolean counterUpg = false;

	private RpgClientState() {
	}

	public static boolean isConeSlashUpg() {
		return coneSlashUpg;
	}

	public static boolean isCounterUpg() {
		return counterUpg;
	}

	/**
	 * Both maps are cleared before copying, so an ability missing from the new payload reads as
	 * rank and cooldown 0 instead of keeping an old value.
	 */
	public static void apply(RpgSyncPayload p) {
		classId = p.classId();
		ranks.clear();
		ranks.putAll(p.ranks());

		cooldowns.clear();
		cooldowns.putAll(p.cooldowns());

		coneSlashUpg = p.coneSlashUpg();
		counterUpg = p.counterUpg();
	}

	public static String getClassId() {
		return classId;
	}

	/**
	 * A missing id reads as 0, and the HUD treats a rank of 0 as no dimming, no overlay and no
	 * countdown.
	 */
	public static int getRank(String abilityId) {
		return ranks.getOrDefault(abilityId, 0);
	}

	public static int getCooldown(String abilityId) {
		return cooldowns.getOrDefault(abilityId, 0);
	}

	/**
	 * Values only fall to 0 and stay there; a null or negative entry also becomes 0, so 2 goes to
	 * 1, then 0, then 0.
	 */
	public static void tickCooldowns() {
		cooldowns.replaceAll((k, v) -> v != null && v > 0 ? v - 1 : 0);
	}

	public static int getRankForSlot(int slot) {
		String abilityId = RpgData.getAbilityIdForSlot(classId, slot);
		return abilityId == null || abilityId.isEmpty() ? 0 : getRank(abilityId);
	}

	public static int getCooldownForSlot(int slot) {
		String abilityId = RpgData.getAbilityIdForSlot(classId, slot);
		return abilityId == null || abilityId.isEmpty() ? 0 : getCooldown(abilityId);
	}

	/**
	 * Any id not matched, including the empty starting value, shows the "none" translation.
	 */
	public static class_2561 getCurrentClassName() {
		if ("exorcist".equals(classId)) {
			return class_2561.method_43471("class.heritage.exorcist");
		}
		if ("valkyrie".equals(classId)) {
			return class_2561.method_43471("class.heritage.valkyrie");
		}
		if ("archer".equals(classId)) {
			return class_2561.method_43471("class.heritage.archer");
		}
		if ("healer".equals(classId)) {
			return class_2561.method_43471("class.heritage.healer");
		}
		if ("samurai".equals(classId)) {
			return class_2561.method_43471("class.heritage.samurai");
		}
		return class_2561.method_43471("screen.heritage.rpg.class.none");
	}
}
