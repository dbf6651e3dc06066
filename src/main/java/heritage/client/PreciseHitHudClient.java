package heritage.client;

import heritage.network.PreciseHitToastPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Shows a short "precise hit" toast above the crosshair each time the server reports a precise
 * hit by this player (PreciseHitUtil.sendHudToast on the server side).
 */
@Environment(EnvType.CLIENT)
public final class PreciseHitHudClient {

    private PreciseHitHudClient() {
    }

    /**
     * 20 ticks is one second. A new precise hit restarts the full time.
     */
    private static final int TOAST_TICKS = 20;

    private static int remainingTicks = 0;

    public static void init() {
        // The payload type is registered by the common side before the client entrypoint runs, so
        // the receiver can be added here.
        ClientPlayNetworking.registerGlobalReceiver(PreciseHitToastPayload.ID, (payload, context) ->
                context.client().execute(() -> remainingTicks = TOAST_TICKS));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (remainingTicks > 0) remainingTicks--;
        });

        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            var client = class_310.method_1551();
            if (client.field_1724 == null || client.field_1690.field_1842) return;
            if (remainingTicks <= 0) return;

            class_2561 text = class_2561.method_43471("hud.heritage.precise_hit");

            int screenW = client.method_22683().method_4486();
            int screenH = client.method_22683().method_4502();

            // Centred 24 px above the middle of the screen, where the crosshair is.
            int x = (screenW - client.field_1772.method_27525(text)) / 2;
            int y = screenH / 2 - 24;

            drawContext.method_27535(client.field_1772, text, x, y, 0xFFAA00);
        });
    }
}
