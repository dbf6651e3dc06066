// Stand-in for Minecraft's Slot (class_1735), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** One slot of a screen handler: a place in an inventory. */
public class class_1735 {
    public final class_1263 field_7871; // inventory
    private final int index;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.index = index;
    }

    /** getStack */
    public class_1799 method_7677() {
        return field_7871.method_5438(index);
    }

    /** Puts a stack in the slot, as a player's click does (the stand-in's setter). */
    public void setStack(class_1799 stack) {
        field_7871.method_5447(index, stack);
        field_7871.method_5431();
    }
}
