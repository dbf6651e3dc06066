/*
 * Each server tick, pushes every creature under exorcist fear away from the entity that feared it.
 * Targets and sources are tracked as UUIDs in ExorcistFearEffect. init must be called once to
 * register tick with the end-of-server-tick event. A target is dropped from tracking when it, or
 * its source, can't be found or is dead, or when it has lost the fear effect.
 */
package heritage.rpg.abilities.exorcist;

import heritage.ModEffects;
import heritage.effects.ExorcistFearEffect;

import java.util.ArrayList;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public final class ExorcistFearTicker {
    private static final double FEAR_PUSH_SPEED = 0.18D;
    private static final double FEAR_SLOW_FACTOR = 0.40D;

    private ExorcistFearTicker() {}

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(ExorcistFearTicker::tick);
    }

    private static void tick(MinecraftServer server) {
        // The loop works on a snapshot because clearFearSource can change the active set during
        // iteration.
        for (UUID targetId : new ArrayList<>(ExorcistFearEffect.getActiveTargets())) {
            class_1309 entity = findEntity(server, targetId);
            if (entity == null || !entity.method_5805() || !entity.method_6059(ModEffects.EXORCIST_FEAR)) {
                ExorcistFearEffect.clearFearSource(targetId);
                continue;
            }

            UUID sourceId = ExorcistFearEffect.getFearSource(targetId);
            if (sourceId == null) {
                ExorcistFearEffect.clearFearSource(targetId);
                continue;
            }

            class_1309 source = findEntity(server, sourceId);
            if (source == null || !source.method_5805()) {
                ExorcistFearEffect.clearFearSource(targetId);
                continue;
            }

            // Push the feared entity away from its source on the horizontal plane
            class_243 away = entity.method_19538().method_1020(source.method_19538());
            // When the target and source are less than about 0.01 blocks apart, there is no usable
            // direction, so the push falls back to +X.
            if (away.method_1027() < 1.0E-4D) {
                away = new class_243(1.0D, 0.0D, 0.0D);
            }
            // Normalisation uses the full 3D offset, but only X and Z are applied. A source mostly
            // above or below the target therefore yields only a small sideways push.
            class_243 horizontal = away.method_1029().method_1021(FEAR_PUSH_SPEED);
            class_243 current = entity.method_18798();
            // Horizontal speed keeps 40% of its current value and adds the push, while vertical
            // speed is left alone. A standing target moves about 0.18 blocks per tick away from
            // the source.
            entity.method_18800(current.field_1352 * FEAR_SLOW_FACTOR + horizontal.field_1352,
                    current.field_1351,
                    current.field_1350 * FEAR_SLOW_FACTOR + horizontal.field_1350);
            // Marks the velocity as changed so the new motion is sent out rather than only applied
            // on the server.
            entity.field_6037 = true;

            if (entity instanceof class_1308 mob) {
                // Clearing the mob's target and stopping its navigation keeps its AI from steering
                // it straight back toward the source.
                mob.method_5980(null);
                mob.method_5942().method_6340();
            }
        }
    }

    /**
     * Searches every loaded world in turn and returns the first match that is a living entity;
     * null means the UUID was not found as a living entity in any world.
     */
    private static class_1309 findEntity(MinecraftServer server, UUID uuid) {
        for (class_3218 world : server.method_3738()) {
            class_1297 entity = world.method_14190(uuid);
            if (entity instanceof class_1309 living) {
                return living;
            }
        }
        return null;
    }
}
