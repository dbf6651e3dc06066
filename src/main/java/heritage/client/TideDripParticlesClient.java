/*
 * Spawns falling particles around living entities near the local player that carry the TIDE
 * effect. A client tick handler registered by init runs every other tick, scans a box around the
 * player, and emits two particles per affected entity.
 */
package heritage.client;

import heritage.ModEffects;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_310;
import net.minecraft.class_6880;

@Environment(EnvType.CLIENT)
public final class TideDripParticlesClient {
    private TideDripParticlesClient() {}

    private static final class_6880<class_1291> TIDE_ENTRY = ModEffects.TIDE;

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(TideDripParticlesClient::tick);
    }

    private static void tick(class_310 client) {
        if (client.field_1687 == null || client.field_1724 == null) return;
        // Returns on odd world times, so the scan runs only on even ticks.
        if ((client.field_1687.method_8510() & 1L) != 0) return;

        double r = 24.0;
        // Grows the player's bounding box by 24 blocks horizontally and 12 vertically. Only living
        // entities inside it that pass the alive check are examined.
        class_238 box = client.field_1724.method_5829().method_1009(r, 12.0, r);

        for (class_1309 e : client.field_1687.method_8390(class_1309.class, box, class_1309::method_5805)) {
            if (!e.method_6059(TIDE_ENTRY)) continue;

            for (int i = 0; i < 2; i++) {
                // Each particle lands within 0.3 of the entity's center on x and z. On y it sits
                // between 75% and 95% of the entity's height, for example 1.35 to 1.71 above the
                // feet for an entity 1.8 tall. It moves slightly downward.
                double x = e.method_23317() + (client.field_1687.field_9229.method_43058() - 0.5) * 0.6;
                double y = e.method_23318() + e.method_17682() * (0.75 + client.field_1687.field_9229.method_43058() * 0.2);
                double z = e.method_23321() + (client.field_1687.field_9229.method_43058() - 0.5) * 0.6;
                client.field_1687.method_8494(class_2398.field_18306, x, y, z, 0.0, -0.03, 0.0);
            }
        }
    }
}
