package heritage.tick;

import heritage.ModEffects;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1291;
import net.minecraft.class_3222;
import net.minecraft.class_4081;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;

/**
 * Debuff immunity: while a player has the DEBUFF_IMMUNITY effect, every harmful effect on that
 * player is removed at the end of each server tick.
 */
public final class DebuffImmunityHandler {
    private DebuffImmunityHandler() {
    }

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(DebuffImmunityHandler::tick);
    }

    private static void tick(MinecraftServer server) {
        // The holder is read at tick time, since ModEffects may register after init.
        if (ModEffects.DEBUFF_IMMUNITY == null) {
            return;
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            if (!player.method_6059(ModEffects.DEBUFF_IMMUNITY)) {
                continue;
            }
            // Keys are copied because method_6016 changes the live map.
            List<class_6880<class_1291>> effects = new ArrayList<>(player.method_6088().keySet());
            for (class_6880<class_1291> effect : effects) {
                if (effect.comp_349().method_18792() == class_4081.field_18272) {
                    player.method_6016(effect);
                }
            }
        }
    }
}
