// Stand-in for Brigadier (com.mojang:brigadier), which no registry here serves: a word, a quoted string, or
// the rest of the line as typed.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private final boolean quotable;
    private final boolean greedy;

    private StringArgumentType(boolean quotable, boolean greedy) {
        this.quotable = quotable;
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false, false);
    }

    public static StringArgumentType string() {
        return new StringArgumentType(true, false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(false, true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        if (greedy) {
            String text = reader.getRemaining();
            reader.setCursor(reader.getCursor() + text.length());
            return text;
        }
        return quotable ? reader.readString() : reader.readUnquotedString();
    }
}
