// Stand-in for Brigadier's CommandSyntaxException, for running this mod outside the game; not Brigadier's code.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

/**
 * A command line that does not parse or a command that refuses its input. The message is the text
 * the game shows (its English wording); the input and cursor say where the fault is, or are
 * null / -1 when the fault has no place in the line.
 */
public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    /** The fault at the reader's current position. */
    public static CommandSyntaxException at(StringReader reader, String message) {
        return new CommandSyntaxException(message, reader.getString(), reader.getCursor());
    }

    /** The message alone (Brigadier returns it as a Message; the stand-in keeps its text). */
    public String getRawMessage() {
        return super.getMessage();
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }
}
