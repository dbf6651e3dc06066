// Stand-in for Minecraft's BlockEntityProvider (class_2343), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** A block with a block entity; placing its state makes one. */
public interface class_2343 {

    /** createBlockEntity */
    class_2586 method_10123(class_2338 pos, class_2680 state);
}
