// Stand-in for Minecraft's RenderTickCounter (class_9779), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** How far the frame is between two ticks. */
public interface class_9779 {
    float getTickDelta(boolean ignoreFreeze);
}
