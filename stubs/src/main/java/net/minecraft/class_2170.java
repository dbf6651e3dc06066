// Stand-in for Minecraft's CommandManager (class_2170), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

/**
 * The server's commands: a Brigadier dispatcher filled by the mods through
 * CommandRegistrationCallback (Fabric fires it when the game makes its command manager), and the
 * game's way of running a typed line: parse faults go to the source as the message plus a line
 * showing where ("...<--[HERE]"), a command's own fault as its message alone.
 */
public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170(class_5364 environment, class_7157 registryAccess) {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, registryAccess, environment);
    }

    /** literal */
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** getDispatcher */
    public CommandDispatcher<class_2168> method_9235() {
        return dispatcher;
    }

    /**
     * The stand-in's own (the game's executeWithPrefix): runs a line as typed in chat, with or
     * without its leading slash, reporting every fault to the source.
     */
    public void executeLine(class_2168 source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        CommandContext<class_2168> context;
        try {
            context = check(dispatcher.parse(line, source), line);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getRawMessage()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int i = Math.min(e.getInput().length(), e.getCursor());
                StringBuilder where = new StringBuilder();
                if (i > 10) {
                    where.append("...");
                }
                where.append(e.getInput(), Math.max(0, i - 10), i);
                where.append(e.getInput().substring(i));
                where.append("<--[HERE]");
                source.method_9213(class_2561.method_43470(where.toString()));
            }
            return;
        }
        try {
            context.getCommand().run(context);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getRawMessage()));
        } catch (Exception e) {
            // The game logs the exception and tells the source only this.
            System.err.println("Command exception: /" + line);
            e.printStackTrace();
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
        }
    }

    /** The parsed line's context, or the fault that stops it: unparsed input, or no command at its end. */
    private static CommandContext<class_2168> check(ParseResults<class_2168> parse, String line)
            throws CommandSyntaxException {
        if (parse.getReader().canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().values().iterator().next();
            }
            if (parse.getContext().isEmpty()) {
                throw CommandSyntaxException.at(parse.getReader(), "Unknown or incomplete command, see below for error");
            }
            throw CommandSyntaxException.at(parse.getReader(), "Incorrect argument for command");
        }
        CommandContext<class_2168> context = parse.getContext().build(line);
        if (context.getCommand() == null) {
            throw CommandSyntaxException.at(parse.getReader(), "Unknown or incomplete command, see below for error");
        }
        return context;
    }

    /** Stand-in for Minecraft's CommandManager.RegistrationEnvironment (class_2170$class_5364). */
    public enum class_5364 {
        /** INTEGRATED: the server single player runs beside its client. */
        field_25421
    }
}
