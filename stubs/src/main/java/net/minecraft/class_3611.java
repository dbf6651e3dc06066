// Stand-in for Minecraft's Fluid (class_3611), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** A fluid (water, lava or none), with its still state. */
public abstract class class_3611 {
    private final class_3610 stillState = new class_3610(this);

    /** The still, full state of this fluid (getDefaultState). */
    public class_3610 stillState() {
        return stillState;
    }
}
