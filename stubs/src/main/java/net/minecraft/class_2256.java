// Stand-in for Minecraft's Fertilizable (class_2256), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** A block bone meal can grow. */
public interface class_2256 {
    /** isFertilizable: whether bone meal can be used on it now. */
    boolean method_9651(class_4538 world, class_2338 pos, class_2680 state);

    /** canGrow: whether this use of bone meal makes it grow. */
    boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state);

    /** grow */
    void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state);
}
