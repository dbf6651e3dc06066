package heritage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * Puts a block back after a temporary one replaced it. The state placed at scheduling time is
 * remembered, so a block that someone changed in the meantime is left alone.
 */
public final class TempBlockScheduler {

    private static final List<PendingRestore> PENDING = new ArrayList<>();

    private TempBlockScheduler() {
    }

    /**
     * Call right after placing the temporary block: the state now at pos is the one that will be
     * replaced by oldState after lifetimeTicks server ticks.
     */
    public static void scheduleRestore(class_3218 world, class_2338 pos, class_2680 oldState, int lifetimeTicks) {
        PENDING.add(new PendingRestore(world, pos, world.method_8320(pos), oldState, lifetimeTicks));
    }

    public static void tick(MinecraftServer server) {
        Iterator<PendingRestore> iterator = PENDING.iterator();
        while (iterator.hasNext()) {
            PendingRestore restore = iterator.next();
            restore.remainingTicks--;
            if (restore.remainingTicks > 0) {
                continue;
            }

            // An unloaded chunk keeps the entry until it is loaded again.
            if (!restore.world.method_22340(restore.pos)) {
                continue;
            }

            if (restore.world.method_8320(restore.pos).equals(restore.placedState)) {
                restore.world.method_8652(restore.pos, restore.oldState, 3);
            }
            iterator.remove();
        }
    }

    private static final class PendingRestore {
        private final class_3218 world;
        private final class_2338 pos;
        private final class_2680 placedState;
        private final class_2680 oldState;
        private int remainingTicks;

        private PendingRestore(class_3218 world, class_2338 pos, class_2680 placedState, class_2680 oldState, int remainingTicks) {
            this.world = world;
            this.pos = pos;
            this.placedState = placedState;
            this.oldState = oldState;
            this.remainingTicks = remainingTicks;
        }
    }
}
