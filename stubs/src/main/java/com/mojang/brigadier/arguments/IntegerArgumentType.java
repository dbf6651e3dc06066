// Stand-in for Brigadier's IntegerArgumentType, for running this mod outside the game; not Brigadier's code.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A whole number not below a minimum. */
public class IntegerArgumentType implements ArgumentType<Integer> {
    /**
     * Only a lower bound: Brigadier's type also checks a maximum, which this stub never does.
     */
    private final int minimum;

    private IntegerArgumentType(int minimum) {
        this.minimum = minimum;
    }

    public static IntegerArgumentType integer(int min) {
        return new IntegerArgumentType(min);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int result = reader.readInt();
        if (result < minimum) {
            reader.setCursor(start);
            throw CommandSyntaxException.at(reader,
                    "Integer must not be less than " + minimum + ", found " + result);
        }
        return result;
    }
}
