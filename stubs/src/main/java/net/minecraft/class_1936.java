// Stand-in for Minecraft's class_1936 (class_1936), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_1936 extends class_1945, class_4538 {
    /** getDifficulty */
    class_1267 method_8407();
}
