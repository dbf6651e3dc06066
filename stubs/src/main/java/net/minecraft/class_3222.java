// Stand-in for Minecraft's ServerPlayerEntity (class_3222), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987;
    private final MinecraftServer server;
    private final class_2985 advancementTracker = new class_2985();

    public class_3222(MinecraftServer server, class_3218 world) {
        super(world);
        this.server = server;
        this.field_13987 = new class_3244(this);
    }

    @Override
    public MinecraftServer method_5682() {
        return server;
    }

    /** openHandledScreen: the server opens the handler, then the client shows its screen. */
    @Override
    public java.util.OptionalInt method_17355(class_3908 factory) {
        java.util.OptionalInt syncId = super.method_17355(factory);
        if (syncId.isPresent()) class_3929.open(field_7512.handlerType(), syncId.getAsInt(), factory.method_5476());
        return syncId;
    }

    /** getAdvancementTracker */
    public class_2985 method_14236() {
        return advancementTracker;
    }

    /** hasPermissionLevel: the level the stand-in gives its player (standin.Game.setPermissionLevel). */
    public boolean method_5687(int level) {
        return standin.Game.permissionLevel() >= level;
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }
}
