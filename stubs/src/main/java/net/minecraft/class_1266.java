// Stand-in for Minecraft's LocalDifficulty (class_1266), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The difficulty at a place: the world's difficulty (the stand-in keeps no inhabited time or moon phase). */
public class class_1266 {
    private final class_1267 difficulty;

    public class_1266(class_1267 difficulty) {
        this.difficulty = difficulty;
    }
}
