/*
 * Lifts a player and holds them in the air for a fixed time, with one task per start call. tick
 * must run once per server tick; a task returns false when done and is then removed. From age 0 to
 * 19 the player has no gravity and zero velocity and is moved up 0.25 each tick. From age 20 to 39
 * the hold continues without movement. At age 40 gravity is restored and the task ends.
 */
package heritage.weapon.PhoenixBow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Kleine Scheduler-Logik, um den Spieler anzuheben und kurz in der Luft zu halten. */
public final class PhoenixAscendScheduler {

    private static final List<PhoenixAscendScheduler.Task> TASKS = new ArrayList<>();

    private PhoenixAscendScheduler() { }

    /**
     * Calls are not merged, so two starts for the same player run two tasks that both move them
     * each tick.
     */
    public static void start(class_3222 player) {
        TASKS.add(new PhoenixAscendScheduler.Task(player.method_5667()));
    }

    public static void tick(MinecraftServer server) {
        Iterator<PhoenixAscendScheduler.Task> it = TASKS.iterator();
        while (it.hasNext()) {
            PhoenixAscendScheduler.Task task = it.next();
            // A task stays in the list as long as it returns true, including while its player is
            // offline.
            if (!task.tick(server)) {
                it.remove();
            }
        }
    }

    private static final class Task {
        final UUID playerId;
        int age = 0;
        Task(UUID playerId) { this.playerId = playerId; }

        boolean tick(MinecraftServer server) {
            class_3222 player = server.method_3760().method_14602(this.playerId);
            // An offline player skips to the final branch, which runs once they are back online.
            if (player == null) {
                this.age = 40;
                return true;
            }
            // A dead player gets gravity back and ends the task at once.
            if (!player.method_5805()) {
                player.method_5875(false);
                return false;
            }

            if (this.age < 20) {
                player.method_5875(true);
                player.method_18800(0.0D, 0.0D, 0.0D);
                player.field_6037 = true;
                player.field_6017 = 0.0F;
                // Twenty steps of 0.25 raise the player 5 blocks in total.
                player.method_5859(player.method_23317(), player.method_23318() + 0.25D, player.method_23321());
            } else if (this.age < 40) {
                player.method_5875(true);
                player.method_18800(0.0D, 0.0D, 0.0D);
                player.field_6037 = true;
                player.field_6017 = 0.0F;
            } else {
                player.method_5875(false);
                return false;
            }

            this.age++;
            return true;
        }
    }
}
