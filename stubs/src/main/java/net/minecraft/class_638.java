// Stand-in for Minecraft's ClientWorld (class_638), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_638 extends class_1937 {
    public class_638() {
        super(true);
    }

    @Override
    MinecraftServer server() {
        return null;
    }
}
