// Stand-in for Minecraft's MinecraftServer (net.minecraft.server.MinecraftServer), for running this mod outside the game; not Minecraft's code.
package net.minecraft.server;

import java.util.List;

import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final class_3218 overworld = new class_3218(this);
    private int ticks;

    public class_3324 method_3760() {
        return playerManager;
    }

    public int method_3780() {
        return ticks;
    }

    public Iterable<class_3218> method_3738() {
        return List.of(overworld);
    }

    /** The overworld; the stand-in's own reader. */
    public class_3218 overworld() {
        return overworld;
    }

    /** Counts one tick; the stand-in's game loop calls it at the end of each tick. */
    public void countTick() {
        ticks++;
    }

    /** Runs a task on the server thread; the stand-in has one thread, so it runs now. */
    public void execute(Runnable task) {
        task.run();
    }
}
