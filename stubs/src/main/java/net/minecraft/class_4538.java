// Stand-in for Minecraft's class_4538 (class_4538), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_4538 extends class_1920 {
    /** getBiome */
    class_6880<class_1959> method_23753(class_2338 pos);
}
