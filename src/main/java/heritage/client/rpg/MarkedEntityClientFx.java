/*
 * Spawns particles around every alive class_1309 that has ModEffects.EXORCIST_FEAR, from a handler
 * that runs at the end of each client tick but only on even world times. init registers that
 * handler once. spawnFearFx works out a point partway up the entity and a pulsing offset, then
 * places a glow pair at each of four diagonal corners and two particles at the center. Nothing
 * runs while no world is loaded or while method_1493 is true.
 */
package heritage.client.rpg;

import heritage.ModEffects;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;

@Environment(EnvType.CLIENT)
public final class MarkedEntityClientFx {
	/**
	 * Guards init so repeated calls don't register a second tick listener, which would double the
	 * particles.
	 */
	private static boolean initialized = false;

	private MarkedEntityClientFx() {
	}

	public static void init() {
		if (initialized) {
			return;
		}
		initialized = true;
		ClientTickEvents.END_CLIENT_TICK.register(MarkedEntityClientFx::tick);
	}

	private static void tick(class_310 client) {
		if (client.field_1687 == null || client.method_1493()) {
			return;
		}

		// Only spawn particles every other tick
		if ((client.field_1687.method_8510() & 1L) != 0L) {
			return;
		}

		for (class_1297 entity : client.field_1687.method_18112()) {
			if (!(entity instanceof class_1309 living) || !living.method_5805() || !living.method_6059(ModEffects.EXORCIST_FEAR)) {
				continue;
			}

			spawnFearFx(client, living);
		}
	}

	private static void spawnFearFx(class_310 client, class_1309 entity) {
		// The center is 0.55 times method_17682 above the entity position, with a floor of 0.45,
		// so a value of 1.8 gives 0.99 and a very small entity still gets 0.45.
		class_243 center = entity.method_19538().method_1031(0.0, Math.max(entity.method_17682() * 0.55, 0.45), 0.0);
		float time = entity.field_6012;
		// The 0.5 + 0.5 * sine term stays within 0..1, so pulse swings between 0.18 and 0.26 as
		// field_6012 advances.
		double pulse = 0.18 + 0.08 * (0.5 + 0.5 * class_3532.method_15374(time * 0.25f));
		// With method_17681 at 0.6, 0.6 * 0.22 = 0.132 is raised to the 0.14 floor, and adding
		// pulse gives a diagonal offset of 0.32 to 0.40.
		double diag = Math.max(0.14, entity.method_17681() * 0.22) + pulse;

		// The two back corners are raised and the two front corners lowered by 0.3 * pulse, so the
		// four glows form a tilted square that grows and shrinks with pulse.
		spawnGlow(client, center.method_1031(-diag, pulse * 0.3, -diag));
		spawnGlow(client, center.method_1031(diag, pulse * 0.3, -diag));
		spawnGlow(client, center.method_1031(-diag, -pulse * 0.3, diag));
		spawnGlow(client, center.method_1031(diag, -pulse * 0.3, diag));
		client.field_1687.method_8406(class_2398.field_29644, center.field_1352, center.field_1351, center.field_1350, 0.0, 0.0, 0.0);
		client.field_1687.method_8406(class_2398.field_28479, center.field_1352, center.field_1351, center.field_1350, 0.0, 0.0, 0.0);
	}

	private static void spawnGlow(class_310 client, class_243 pos) {
		client.field_1687.method_8406(class_2398.field_28479, pos.field_1352, pos.field_1351, pos.field_1350, 0.0, 0.0, 0.0);
		client.field_1687.method_8406(class_2398.field_22246, pos.field_1352, pos.field_1351, pos.field_1350, 0.0, 0.0, 0.0);
	}
}
