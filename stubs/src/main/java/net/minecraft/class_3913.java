// Stand-in for Minecraft's ScreenHandlerFactory (class_3913), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

@FunctionalInterface
public interface class_3913 {
    /** createMenu (its intermediary name is createMenu itself) */
    class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player);
}
