// Stand-in for Minecraft's GoalSelector (class_1355), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A mob's goals by priority (lower runs first). Each tick: running goals that can't continue stop;
 * idle goals that can start take their controls from running goals of a lower priority; then the
 * running goals tick.
 */
public class class_1355 {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<class_1352.Control, Entry> controlHolders = new EnumMap<>(class_1352.Control.class);

    private static final class Entry {
        final int priority;
        final class_1352 goal;
        boolean running;

        Entry(int priority, class_1352 goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    /** add */
    public void method_6277(int priority, class_1352 goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    /** One AI tick of these goals. */
    public void tick() {
        for (Entry e : goals) {
            if (e.running && !e.goal.shouldContinue()) stop(e);
        }
        for (Entry e : goals) {
            if (e.running || !canTakeControls(e) || !e.goal.canStart()) continue;
            for (class_1352.Control control : e.goal.getControls()) {
                Entry holder = controlHolders.get(control);
                if (holder != null) stop(holder);
                controlHolders.put(control, e);
            }
            e.running = true;
            e.goal.start();
        }
        for (Entry e : goals) {
            if (e.running) e.goal.tick();
        }
    }

    private boolean canTakeControls(Entry e) {
        for (class_1352.Control control : e.goal.getControls()) {
            Entry holder = controlHolders.get(control);
            if (holder != null && holder.priority <= e.priority) return false;
        }
        return true;
    }

    private void stop(Entry e) {
        e.running = false;
        e.goal.stop();
        controlHolders.values().removeIf(holder -> holder == e);
    }
}
