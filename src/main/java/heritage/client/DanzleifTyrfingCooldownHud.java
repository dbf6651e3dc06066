/*
 * Shows the client a countdown for the Danzleif and Tyrfing's cooldown. setRemainingTicks loads a
 * tick count, an end-of-tick listener lowers it by one each client tick, and a HUD listener draws
 * the seconds left, centered 59 pixels above the bottom of the screen, while the item is in the
 * main hand. getRemainingTicks exposes the same static count.
 */
package heritage.client;

import heritage.ModItems;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class DanzleifTyrfingCooldownHud {

    private DanzleifTyrfingCooldownHud() {
    }

    private static int remainingTicks = 0;

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The count runs down whether or not the item is held.
            if (remainingTicks > 0) remainingTicks--;
        });

        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            var client = class_310.method_1551();
            // No drawing without a player or while the hide-HUD option is on.
            if (client.field_1724 == null || client.field_1690.field_1842) return;
            if (remainingTicks <= 0) return;

            class_746 player = client.field_1724;
            if (!player.method_6047().method_31574(ModItems.DANZLEIF_AND_TYRFING)) return;

            String str = formatSeconds(remainingTicks);
            class_2561 text = class_2561.method_43469("hud.heritage.danzleif_tyrfing_cooldown", str);

            int screenW = client.method_22683().method_4486();
            int screenH = client.method_22683().method_4502();

            int x = (screenW - client.field_1772.method_27525(text)) / 2;
            int y = screenH - 59;

            drawContext.method_27535(client.field_1772, text, x, y, 0x55FFFF);
        });
    }

    public static void setRemainingTicks(int ticks) {
        // Negative input clamps to 0, ending the display.
        remainingTicks = Math.max(0, ticks);
    }

    public static int getRemainingTicks() {
        // Returns the ticks left; 0 once the countdown has finished.
        return remainingTicks;
    }

    private static String formatSeconds(int ticks) {
        // One decimal at 20 ticks per second; 10 ticks shows "0.5".
        return String.format(Locale.ROOT, "%.1f", ticks / 20.0);
    }
}
