// Stand-in for Minecraft's AbstractServerCommandSource (class_8839), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_8839<T extends class_8839<T>> {
    /** hasPermissionLevel */
    boolean method_9259(int level);
}
