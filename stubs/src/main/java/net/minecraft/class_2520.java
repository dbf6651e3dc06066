// Stand-in for Minecraft's NbtElement (class_2520), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_2520 {
    /** getType: the NBT type id (int 3, string 8, list 9, compound 10, int array 11 ...). */
    byte method_10711();

    /** copy */
    class_2520 method_10707();
}
