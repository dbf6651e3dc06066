// Stand-in for Minecraft's MinecraftServer (net.minecraft.server.MinecraftServer), for running this mod outside the game; not Minecraft's code.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7157;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    /** The overworld and the other worlds that code asks for, made when first asked. */
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    /** Made with the server, as the game makes it when the server starts; mods' commands register here. */
    private final class_2170 commandManager = new class_2170(class_2170.class_5364.field_25421, new class_7157() {});
    private final class_2989 advancementLoader = new class_2989();
    private final class_1928 gameRules = new class_1928();
    private int ticks;

    /** getCommandManager */
    public class_2170 method_3734() {
        return commandManager;
    }

    /** getGameRules */
    public class_1928 method_3767() {
        return gameRules;
    }

    /** getAdvancementLoader */
    public class_2989 method_3851() {
        return advancementLoader;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public int method_3780() {
        return ticks;
    }

    public Iterable<class_3218> method_3738() {
        method_30002();
        return java.util.List.copyOf(worlds.values());
    }

    /** getWorld */
    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.computeIfAbsent(key, k -> new class_3218(this, k));
    }

    /** getOverworld */
    public class_3218 method_30002() {
        return method_3847(class_1937.field_25179);
    }

    /** The overworld; the stand-in's own reader. */
    public class_3218 overworld() {
        return method_30002();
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
