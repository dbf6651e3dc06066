// Stand-in for Minecraft's EntityArgumentType (class_2186), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * The players argument: @p (nearest to the source), @a (all), @r (one at random), @s (the source's
 * player) or a player name, resolved against the server's player list when the command runs.
 * Selector options in brackets are not modelled.
 */
public class class_2186 implements ArgumentType<class_2186.Selector> {
    private static final Random RANDOM = new Random();

    private class_2186() {
    }

    /** players */
    public static class_2186 method_9308() {
        return new class_2186();
    }

    /** getPlayers */
    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name)
            throws CommandSyntaxException {
        List<class_3222> players = context.getArgument(name, Selector.class).players(context.getSource());
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return players;
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) {
                throw CommandSyntaxException.at(reader, "Missing selector type");
            }
            char type = reader.read();
            if (type == 'e' || type == 'n') {
                // Entity selectors; this argument takes players only.
                reader.setCursor(0);
                throw CommandSyntaxException.at(reader,
                        "Only players may be affected by this command, but the provided selector includes entities");
            }
            if (type != 'p' && type != 'a' && type != 'r' && type != 's') {
                reader.setCursor(start);
                throw CommandSyntaxException.at(reader, "Unknown selector type '@" + type + "'");
            }
            if (reader.canRead() && reader.peek() == '[') {
                throw CommandSyntaxException.at(reader, "Selector options are not modelled by the stand-in");
            }
            return new Selector(type, null);
        }
        String name = reader.readUnquotedString();
        try {
            UUID.fromString(name);
            // A UUID may name any entity; this argument takes players only.
            reader.setCursor(0);
            throw CommandSyntaxException.at(reader,
                    "Only players may be affected by this command, but the provided selector includes entities");
        } catch (IllegalArgumentException notUuid) {
            if (name.isEmpty() || name.length() > 16) {
                reader.setCursor(start);
                throw CommandSyntaxException.at(reader, "Invalid name or UUID");
            }
        }
        return new Selector('\0', name);
    }

    /** What was typed: a selector type (p, a, r, s), or a player name (type '\0'). */
    public static final class Selector {
        private final char type;
        private final String playerName;

        private Selector(char type, String playerName) {
            this.type = type;
            this.playerName = playerName;
        }

        private List<class_3222> players(class_2168 source) {
            List<class_3222> all = source.server.method_3760().method_14571();
            List<class_3222> result = new ArrayList<>();
            switch (type) {
                case 's' -> {
                    if (source.player != null) result.add(source.player);
                }
                case 'a' -> result.addAll(all);
                case 'p' -> all.stream()
                        .min(Comparator.comparingDouble(p -> distanceSq(p, source)))
                        .ifPresent(result::add);
                case 'r' -> {
                    if (!all.isEmpty()) result.add(all.get(RANDOM.nextInt(all.size())));
                }
                default -> {
                    for (class_3222 p : all) {
                        if (p.method_5477().getString().equalsIgnoreCase(playerName)) {
                            result.add(p);
                            break;
                        }
                    }
                }
            }
            return result;
        }

        /** Squared distance from the source's position (its player's; the origin without one). */
        private static double distanceSq(class_3222 p, class_2168 source) {
            double x = source.player == null ? 0 : source.player.method_23317();
            double y = source.player == null ? 0 : source.player.method_23318();
            double z = source.player == null ? 0 : source.player.method_23321();
            double dx = p.method_23317() - x;
            double dy = p.method_23318() - y;
            double dz = p.method_23321() - z;
            return dx * dx + dy * dy + dz * dz;
        }
    }
}
