/*
 * Keeps a timed attack-speed modifier on players, with one entry per player UUID in a static map.
 * apply records the expiry tick and percentage and installs the modifier right away. The tick
 * handler registered by init then re-adds it every server tick. Entries whose player is offline,
 * dead or past the expiry are dropped, and their modifier is removed. Queries go through getState,
 * which also expires stale entries between ticks. Every path clears a modifier under an older
 * movement-speed id.
 */
package heritage.rpg.abilities.exorcist;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

/**
 * Tracks the exorcist attack speed self-buff.
 */
public final class ExorcistPurifyingFlameBuffs {
	/**
	 * Fixed id, so this exact modifier can be found, replaced and removed without touching other
	 * attack-speed modifiers.
	 */
	private static final class_2960 ATTACK_SPEED_ID = class_2960.method_60655("heritage",
			"exorcist_battle_hymn_attack_speed");
	private static final class_2960 LEGACY_MOVEMENT_SPEED_ID = class_2960.method_60655("heritage",
			"exorcist_purifying_flame_speed");
	/**
	 * A repeat apply overwrites the entry, so the latest expiry and percentage win.
	 */
	private static final Map<UUID, BuffState> ACTIVE = new HashMap<>();

	private ExorcistPurifyingFlameBuffs() {
	}

	public static void init() {
		ServerTickEvents.END_SERVER_TICK.register(ExorcistPurifyingFlameBuffs::tick);
	}

	public static void apply(class_3222 player, double attackSpeedPct, double attackSlowPct, int rank, long untilTick) {
		if (player == null) {
			return;
		}
		ACTIVE.put(player.method_5667(), new BuffState(untilTick, attackSpeedPct));
		removeLegacyMovementSpeedModifier(player);
		applyAttackSpeedModifier(player, attackSpeedPct);
	}

	public static boolean isActive(class_3222 player) {
		return getState(player) != null;
	}

	public static double getActiveAttackSpeedBonusPct(class_3222 player) {
		BuffState state = getState(player);
		return state == null ? 0.0 : state.attackSpeedPct;
	}

	private static BuffState getState(class_3222 player) {
		if (player == null) {
			return null;
		}
		BuffState state = ACTIVE.get(player.method_5667());
		if (state == null) {
			return null;
		}
		// The check is strictly greater, so the buff is still active on untilTick itself and
		// expires on the tick after. Time is read from the player's current world.
		if (player.method_37908().method_8510() > state.untilTick) {
			ACTIVE.remove(player.method_5667());
			removeAttackSpeedModifier(player);
			removeLegacyMovementSpeedModifier(player);
			return null;
		}
		return state;
	}

	private static void tick(MinecraftServer server) {
		Iterator<Map.Entry<UUID, BuffState>> it = ACTIVE.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<UUID, BuffState> entry = it.next();
			class_3222 player = server.method_3760().method_14602(entry.getKey());
			BuffState state = entry.getValue();
			// An offline player cannot have the modifier removed here. The entry is dropped
			// anyway, so the map does not keep it.
			if (player == null || !player.method_5805() || player.method_37908().method_8510() > state.untilTick) {
				if (player != null) {
					removeAttackSpeedModifier(player);
					removeLegacyMovementSpeedModifier(player);
				}
				it.remove();
				continue;
			}
			removeLegacyMovementSpeedModifier(player);
			// Removing and re-adding the modifier every tick keeps it on the attribute for as long
			// as the entry lives, even if something else took it off.
			applyAttackSpeedModifier(player, state.attackSpeedPct);
		}
	}

	private static void removeAttackSpeedModifier(class_3222 player) {
		class_1324 attackSpeedAttr = player.method_5996(class_5134.field_23723);
		if (attackSpeedAttr != null && attackSpeedAttr.method_6199(ATTACK_SPEED_ID) != null) {
			attackSpeedAttr.method_6200(ATTACK_SPEED_ID);
		}
	}

	private static void removeLegacyMovementSpeedModifier(class_3222 player) {
		class_1324 movementSpeedAttr = player.method_5996(class_5134.field_23719);
		if (movementSpeedAttr != null && movementSpeedAttr.method_6199(LEGACY_MOVEMENT_SPEED_ID) != null) {
			movementSpeedAttr.method_6200(LEGACY_MOVEMENT_SPEED_ID);
		}
	}

	private static void applyAttackSpeedModifier(class_3222 player, double attackSpeedPct) {
		class_1324 attackSpeedAttr = player.method_5996(class_5134.field_23723);
		if (attackSpeedAttr == null) {
			return;
		}

		// The old modifier with this id is removed first, so the new one does not collide with it
		// and changes take effect.
		if (attackSpeedAttr.method_6199(ATTACK_SPEED_ID) != null) {
			attackSpeedAttr.method_6200(ATTACK_SPEED_ID);
		}

		// A near-zero or negative percentage leaves the attribute with no modifier, while the
		// entry still counts as active.
		if (attackSpeedPct <= 0.00001) {
			return;
		}

		// ADD_MULTIPLIED_TOTAL: final Attack Speed = base_speed * (1 + attackSpeedPct)
		attackSpeedAttr.method_26835(new class_1322(
				ATTACK_SPEED_ID,
				attackSpeedPct,
				class_1322.class_1323.field_6331));
	}

	/**
	 * Holds the last tick the buff applies and the fraction passed to the modifier.
	 */
	private record BuffState(long untilTick, double attackSpeedPct) {
	}
}
