// Stand-in for Minecraft's Widget (class_8021), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_8021 {
    /** getX */
    int getX();

    /** getY */
    int method_46427();

    int getWidth();

    int getHeight();
}
