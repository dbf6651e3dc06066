/*
 * Draws a "current / max" mana line on the HUD each frame from ClientManaData, centered on a point
 * 91 pixels right of screen center and 49 pixels above the bottom. It skips drawing when there is
 * no player, when either method_7337 or method_7325 is true, or when max mana is zero or negative.
 */
package heritage.client.mana;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public final class ManaHud {
	private ManaHud() {
	}

	public static void init() {
		HudRenderCallback.EVENT.register(ManaHud::render);
	}

	private static void render(class_332 ctx, class_9779 tickCounter) {
		class_310 client = class_310.method_1551();
		if (client == null || client.field_1724 == null || client.field_1724.method_7337() || client.field_1724.method_7325()) {
			return;
		}

		float mana = ClientManaData.getMana();
		float maxMana = ClientManaData.getMaxMana();
		if (maxMana <= 0.0f) {
			return;
		}

		int sw = client.method_22683().method_4486();
		int sh = client.method_22683().method_4502();

		class_2561 text = class_2561.method_43469("hud.heritage.mana", formatMana(mana), formatMana(maxMana));
		int textWidth = client.field_1772.method_27525(text);
		int x = sw / 2 + 91 - textWidth / 2;
		int y = sh - 49;

		ctx.method_27535(client.field_1772, text, x, y, 0xFFFFFF);
	}

	private static String formatMana(float value) {
		// Values within 0.05 of a whole number print as integers, so 9.97 shows "10" while 9.5
		// shows "9.5". Locale.ROOT keeps the decimal separator a dot.
		if (Math.abs(value - Math.round(value)) < 0.05f) {
			return Integer.toString(Math.round(value));
		}
		return String.format(Locale.ROOT, "%.1f", value);
	}
}
