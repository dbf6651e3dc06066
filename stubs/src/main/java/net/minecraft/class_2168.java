// Stand-in for Minecraft's ServerCommandSource (class_2168), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.MinecraftServer;

/** Who runs a command: a player (or none), the server, and the permission level (0-4). */
public class class_2168 implements class_8839<class_2168>, class_2172 {
    final class_3222 player;
    final MinecraftServer server;
    private final int level;

    /** The stand-in's own: a source for the player (null for none), at this permission level. */
    public class_2168(class_3222 player, MinecraftServer server, int level) {
        this.player = player;
        this.server = server;
        this.level = level;
    }

    /** getPlayerOrThrow */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /** sendError: the message goes to the source's player as chat (the game colours it red). */
    public void method_9213(class_2561 message) {
        if (player != null) {
            player.method_7353(message, false);
        }
    }

    /**
     * sendFeedback: the message goes to the source's player as chat. Broadcasting to other
     * operators is not modelled (the single player is the only one on the server).
     */
    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) {
        if (player != null) {
            player.method_7353(feedbackSupplier.get(), false);
        }
    }

    /** hasPermissionLevel */
    @Override
    public boolean method_9259(int level) {
        return this.level >= level;
    }
}
