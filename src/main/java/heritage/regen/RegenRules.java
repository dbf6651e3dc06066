/*
 * Registers a server-start callback that sets one boolean game rule to false on that server. init
 * must run before the server starts, or the callback never fires.
 */
package heritage.regen;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1928;

public final class RegenRules {

    private RegenRules() {
    }

    public static void init() {
        // Disable natural regen (saturation healing like vanilla)
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            server.method_3767().method_20746(class_1928.field_19395)
                    .method_20758(false, server);
        });
    }
}
