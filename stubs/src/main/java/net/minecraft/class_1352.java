// Stand-in for Minecraft's Goal (class_1352), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.EnumSet;

/**
 * One piece of a mob's AI, run by a GoalSelector: it starts when canStart() says so, then ticks
 * until shouldContinue() is false or a goal of higher priority takes one of its controls.
 */
public abstract class class_1352 {
    private final EnumSet<Control> controls = EnumSet.noneOf(Control.class);

    /** canStart */
    public abstract boolean canStart();

    /** shouldContinue */
    public boolean shouldContinue() {
        return canStart();
    }

    /** start */
    public void start() {
    }

    /** stop */
    public void stop() {
    }

    /** tick */
    public void tick() {
    }

    /** setControls */
    protected void setControls(EnumSet<Control> controls) {
        this.controls.clear();
        this.controls.addAll(controls);
    }

    /** getControls */
    public EnumSet<Control> getControls() {
        return controls;
    }

    /** Goal.Control: the parts of a mob a goal drives. */
    public enum Control {
        MOVE,
        LOOK,
        JUMP,
        TARGET
    }
}
