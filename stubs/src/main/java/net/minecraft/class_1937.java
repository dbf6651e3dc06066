// Stand-in for Minecraft's World (class_1937), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    public final boolean field_9236;

    protected class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    /** The server that owns this world (null on the client). */
    abstract MinecraftServer server();
}
