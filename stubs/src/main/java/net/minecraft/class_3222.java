// Stand-in for Minecraft's ServerPlayerEntity (class_3222), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987;

    public class_3222(MinecraftServer server, class_3218 world) {
        super(world);
        this.field_13987 = new class_3244(this);
    }
}
