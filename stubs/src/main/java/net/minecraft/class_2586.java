// Stand-in for Minecraft's BlockEntity (class_2586), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The extra data of a block at a position (class_1937 keeps them by position). */
public abstract class class_2586 {
    private final class_2591<?> type;
    private final class_2338 pos;
    private class_2680 cachedState;
    private class_1937 world;
    private boolean dirty;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.pos = pos;
        this.cachedState = state;
    }

    /** getType */
    public class_2591<?> method_11017() {
        return type;
    }

    /** getPos */
    public class_2338 method_11016() {
        return pos;
    }

    /** getCachedState */
    public class_2680 method_11010() {
        return cachedState;
    }

    /** getWorld */
    public class_1937 method_10997() {
        return world;
    }

    /** setWorld: the world sets itself when it takes the block entity. */
    public void method_31662(class_1937 world) {
        this.world = world;
    }

    /** markDirty */
    public void method_5431() {
        dirty = true;
    }

    /** Whether markDirty was called (the stand-in's reader). */
    public boolean isDirty() {
        return dirty;
    }
}
