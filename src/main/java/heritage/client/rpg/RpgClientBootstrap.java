/*
 * Client entry point. It registers the RpgSyncPayload receiver and two key bindings, Y and U, in
 * the heritage rpg category. At the end of every client tick it polls those bindings and sends
 * UseConeSlashPayload or UseBlessingPayload to the server.
 */
package heritage.client.rpg;

import heritage.rpg.net.RpgSyncPayload;
import heritage.rpg.net.UseBlessingPayload;
import heritage.rpg.net.UseConeSlashPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class RpgClientBootstrap implements ClientModInitializer {
	private static class_304 CONE_SLASH_Y;
	private static class_304 BLESSING_U;

	@Override
	public void onInitializeClient() {
		// The handler moves onto the client thread through execute, so RpgClientState's plain
		// HashMaps are only written on the thread where the HUD and tick handlers read them.
		ClientPlayNetworking.registerGlobalReceiver(RpgSyncPayload.ID, (payload, context) ->
				context.client().execute(() -> RpgClientState.apply(payload)));

		CONE_SLASH_Y = KeyBindingHelper.registerKeyBinding(new class_304("key.heritage.valkyrie_cone_slash", class_3675.class_307.field_1668, GLFW.GLFW_KEY_Y, "category.heritage.rpg"));
		BLESSING_U = KeyBindingHelper.registerKeyBinding(new class_304("key.heritage.valkyrie_blessing", class_3675.class_307.field_1668, GLFW.GLFW_KEY_U, "category.heritage.rpg"));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Looping until method_1436 returns false sends one packet for each true result. With
			// no player, the loop keeps calling it but sends nothing.
			while (CONE_SLASH_Y.method_1436()) {
				if (client.field_1724 == null) {
					continue;
				}
				ClientPlayNetworking.send(new UseConeSlashPayload());
			}

			while (BLESSING_U.method_1436()) {
				if (client.field_1724 == null) {
					continue;
				}
				ClientPlayNetworking.send(new UseBlessingPayload());
			}
		});
	}
}
