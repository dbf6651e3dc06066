// Stand-in for Minecraft's PlayerAbilities (class_1656), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_1656 {
    public boolean field_7477;
}
