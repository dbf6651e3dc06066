// Stand-in for Minecraft's TrackTargetGoal (class_1405), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * A goal that picks the mob's target. It keeps the target while it is alive, targetable, within
 * follow range and (when visibility counts) not out of sight for more than 60 ticks.
 */
public abstract class class_1405 extends class_1352 {
    protected final class_1308 mob;
    protected final boolean checkVisibility;
    protected class_1309 target;
    private int unseenTicks;

    protected class_1405(class_1308 mob, boolean checkVisibility) {
        this.mob = mob;
        this.checkVisibility = checkVisibility;
    }

    @Override
    public boolean shouldContinue() {
        class_1309 current = mob.method_5968() != null ? mob.method_5968() : target;
        if (current == null || !canTrack(mob, current)) return false;
        double range = followRange(mob);
        if (mob.method_5858(current) > range * range) return false;
        if (checkVisibility) {
            if (mob.method_6057(current)) {
                unseenTicks = 0;
            } else if (++unseenTicks > 60) {
                return false;
            }
        }
        mob.method_5980(current);
        return true;
    }

    @Override
    public void start() {
        unseenTicks = 0;
    }

    @Override
    public void stop() {
        mob.method_5980(null);
        target = null;
    }

    /** canTrack: alive, not the mob itself, not a spectator or creative player, not a teammate. */
    protected static boolean canTrack(class_1308 mob, class_1309 candidate) {
        if (candidate == null || candidate == mob || !candidate.method_5805()) return false;
        if (candidate.method_37908() != mob.method_37908()) return false;
        if (candidate instanceof class_1657 player && (player.method_7325() || player.method_7337())) return false;
        return !mob.method_5722(candidate);
    }

    /** The mob's follow range attribute (16 when it has none). */
    protected static double followRange(class_1308 mob) {
        class_1324 instance = mob.method_5996(class_5134.field_23717);
        return instance == null ? 16.0 : instance.method_6194();
    }
}
