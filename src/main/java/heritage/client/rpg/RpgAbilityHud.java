/*
 * Draws a row of four ability slots for the class in RpgClientState, starting 95 pixels right of
 * screen center near the bottom edge. Each slot gets its rank and cooldown from RpgClientState. A
 * slot is dimmed and shows whole seconds while on cooldown. When SILENCE or EXHAUSTION blocks it,
 * a crack overlay and the matching effect icon are drawn on top. init also registers a per-tick
 * cooldown countdown and starts MarkedEntityClientFx, so all three client features depend on this
 * one call.
 */
package heritage.client.rpg;

import heritage.ModEffects;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public final class RpgAbilityHud {
	private static final class_2960 OVERLAY_CRACK = class_2960.method_60655("heritage", "textures/gui/ability_block_crack.png");
	private static final class_2960 SILENCE_ICON = class_2960.method_60655("heritage", "textures/mob_effect/silence.png");
	private static final class_2960 EXHAUSTION_ICON = class_2960.method_60655("heritage", "textures/mob_effect/exhaustion.png");

	private static final int BORDER_GOLD = 0xFFCCAA3A;
		private static final int SLOT_SIZE = 20;
		private static final int BORDER_THICKNESS = 1;
		private static final int BLOCK_OVERLAY_EXPAND = 2;
		private static final int EFFECT_OVERLAY_INSET = 5;

	private RpgAbilityHud() {
	}

	public static void init() {
		HudRenderCallback.EVENT.register(RpgAbilityHud::render);
		// Counting cooldowns down locally every tick keeps the shown seconds falling between sync
		// packets, which replace the whole map when they arrive.
		ClientTickEvents.END_CLIENT_TICK.register(client -> RpgClientState.tickCooldowns());
		MarkedEntityClientFx.init();
	}

	/**
	 * Any class id not matched here falls back to the valkyrie textures. The slot number 1 to 4
	 * picks skill1.png through skill4.png.
	 */
	private static class_2960 iconFor(String classId, int slot) {
		String base;
		if ("exorcist".equals(classId)) {
			base = "textures/gui/skills/exorcist/skill";
		} else if ("archer".equals(classId)) {
			base = "textures/gui/skills/archer/skill";
		} else if ("healer".equals(classId)) {
			base = "textures/gui/skills/healer/skill";
		} else if ("samurai".equals(classId)) {
			base = "textures/gui/skills/samurai/skill";
		} else {
			base = "textures/gui/skills/valkyrie/skill";
		}
		return class_2960.method_60655("heritage", base + slot + ".png");
	}

	private static void render(class_332 ctx, class_9779 tickCounter) {
		class_310 client = class_310.method_1551();
		if (client.field_1724 == null) {
			return;
		}

		String classId = RpgClientState.getClassId();
		// The empty string is RpgClientState's starting value, so nothing is drawn until a sync
		// delivers a class other than "none".
		if (classId == null || classId.isEmpty() || "none".equals(classId)) {
			return;
		}

		boolean silenceActive = hasEffect(client.field_1724, ModEffects.SILENCE);
		boolean exhaustionActive = hasEffect(client.field_1724, ModEffects.EXHAUSTION);

		int w = client.method_22683().method_4486();
		int h = client.method_22683().method_4502();
		int iconSize = 20;
		int gap = 4;
		int y = h - iconSize - 2;

		int startX = (w / 2) + 95;

		for (int slot = 1; slot <= 4; slot++) {
			// Slots 1 and 4 are blocked by silence, slots 2 and 3 by exhaustion
			boolean active = slot == 1 || slot == 4;
			boolean blocked = active ? silenceActive : exhaustionActive;
			class_2960 blockedEffectIcon = blocked ? (active ? SILENCE_ICON : EXHAUSTION_ICON) : null;

			// Each slot advances 24 pixels (a 20-pixel icon plus a 4-pixel gap), so slot 4 starts
			// at startX + 72 and the row is 92 pixels wide.
			int x = startX + ((slot - 1) * (iconSize + gap));
			int passiveCooldown = -1;
			// Only the archer's second slot, and only with the cone slash upgrade flag set, reads
			// the volley passive cooldown. Everywhere else it stays -1, meaning no passive.
			if ("archer".equals(classId) && slot == 2 && RpgClientState.isConeSlashUpg()) {
				passiveCooldown = RpgClientState.getCooldown("heritage:archer_scepter_volley_passive");
			}
			drawAbilityIcon(ctx, x, y, iconSize,
					iconFor(classId, slot),
					RpgClientState.getRankForSlot(slot),
					RpgClientState.getCooldownForSlot(slot),
					blocked,
					blockedEffectIcon,
					passiveCooldown,
					slot == 2 && "archer".equals(classId));
		}
	}

	/**
	 * Layers are drawn in a fixed order: icon, cooldown dim, block overlays, gold border, then the
	 * seconds text. Each layer covers the ones before it, so the border frames the crack and the
	 * number sits above everything else.
	 */
	private static void drawAbilityIcon(class_332 ctx, int x, int y, int size, class_2960 icon, int rank, int cooldownTicks, boolean blockedByEffect, class_2960 blockedEffectIcon, int passiveCooldownTicks, boolean isArcherSlot2) {
		class_310 client = class_310.method_1551();

		int t = BORDER_THICKNESS;
		int shownCooldownTicks = cooldownTicks;
		// A positive passive cooldown replaces the slot's own cooldown for display. When it is 0
		// or -1, the ability cooldown is shown.
		if (isArcherSlot2 && passiveCooldownTicks > 0) {
			shownCooldownTicks = passiveCooldownTicks;
		}

		ctx.method_25290(icon, x, y, 0.0f, 0.0f, size, size, size, size);

		// A rank 0 slot is never dimmed, cracked or given a countdown, even if a cooldown or
		// blocking effect is present; it only shows the icon and border.
		boolean dimOnCooldown = rank > 0 && shownCooldownTicks > 0;
			if (dimOnCooldown) {
				ctx.method_25294(x, y, x + size, y + size, 0x88000000);
			}

			if (blockedByEffect && rank > 0) {
				drawBlockOverlay(ctx, x, y, size);
				drawEffectOverlay(ctx, x, y, size, blockedEffectIcon);
			}

		drawGoldBorder(ctx, x, y, size, size, t, BORDER_GOLD);

		if (rank > 0 && shownCooldownTicks > 0) {
			// Ticks become seconds at 20 per tick-second, rounding up, so 21 ticks shows 2 and a
			// single tick still shows 1. The text is centered from its width and field_2000.
			int secs = (int) Math.ceil(shownCooldownTicks / 20.0);
			String s = String.valueOf(secs);
			int tw = client.field_1772.method_1727(s);
			int tx = x + ((size - tw) / 2);
			int ty = y + ((size - client.field_1772.field_2000) / 2);
			ctx.method_51439(client.field_1772, class_2561.method_43470(s), tx, ty, 0xFFFFFFFF, true);
		}
	}

	private static void drawBlockOverlay(class_332 ctx, int x, int y, int size) {
		int expand = BLOCK_OVERLAY_EXPAND;
		// The crack texture extends 2 pixels past each side (24x24 for a 20-pixel slot), and the
		// gold border is drawn over it afterwards.
		ctx.method_25290(OVERLAY_CRACK, x - expand, y - expand, 0.0f, 0.0f, size + (expand * 2), size + (expand * 2), size + (expand * 2), size + (expand * 2));
	}

	private static void drawEffectOverlay(class_332 ctx, int x, int y, int size, class_2960 effectIcon) {
		if (effectIcon == null) {
			return;
		}

		// With size 20 and inset 5, the icon is 10 pixels and starts 5 pixels in. The floor of 8
		// only applies to slots smaller than 18. A dark square 1 pixel wider on each side is drawn
		// behind it.
		int iconSize = Math.max(8, size - EFFECT_OVERLAY_INSET * 2);
		int iconX = x + ((size - iconSize) / 2);
		int iconY = y + ((size - iconSize) / 2);
		ctx.method_25294(iconX - 1, iconY - 1, iconX + iconSize + 1, iconY + iconSize + 1, 0x99000000);
		ctx.method_25290(effectIcon, iconX, iconY, 0.0f, 0.0f, iconSize, iconSize, iconSize, iconSize);
	}

	/**
	 * The border is four filled strips of thickness t (top, bottom, left, right) whose corners
	 * overlap.
	 */
	private static void drawGoldBorder(class_332 ctx, int x, int y, int w, int h, int t, int color) {
		ctx.method_25294(x, y, x + w, y + t, color);
		ctx.method_25294(x, y + h - t, x + w, y + h, color);
		ctx.method_25294(x, y, x + t, y + h, color);
		ctx.method_25294(x + w - t, y, x + w, y + h, color);
	}

	/**
	 * Accepts either a class_6880 wrapper or a bare class_1291, so it works whichever type the
	 * ModEffects fields have. A bare effect is wrapped through class_7923.field_41174.method_47983
	 * before the method_6059 check. Null arguments and any other type give false, as does a failed
	 * cast.
	 */
	private static boolean hasEffect(class_1309 entity, Object effectLike) {
		if (entity == null || effectLike == null) {
			return false;
		}
		if (effectLike instanceof class_6880<?> anyEntry) {
			try {
				@SuppressWarnings("unchecked")
				class_6880<class_1291> entry = (class_6880<class_1291>) anyEntry;
				return entity.method_6059(entry);
			} catch (ClassCastException ignored) {
				return false;
			}
		}
		if (effectLike instanceof class_1291 effect) {
			class_6880<class_1291> entry = class_7923.field_41174.method_47983(effect);
			return entity.method_6059(entry);
		}
		return false;
	}
}
