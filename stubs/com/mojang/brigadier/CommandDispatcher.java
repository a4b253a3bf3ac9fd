// Stand-in for Brigadier (com.mojang:brigadier), which no registry here serves: holds the command tree,
// runs typed commands and offers completions. Own code, written from the mod's calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    /**
     * Returns nothing, where Brigadier's register returns the built LiteralCommandNode.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Runs the input (without the leading "/") and gives the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = walk(new StringReader(input), context, null);
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(context);
    }

    /** The completions for the last, partly typed word of the input. */
    public Suggestions getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        // Takes raw text and waits for the result, where Brigadier's getCompletionSuggestions
        // takes the ParseResults of parse and returns a CompletableFuture.
        SuggestionsBuilder builder = new SuggestionsBuilder();
        walk(new StringReader(input), new CommandContext<>(source), builder);
        return builder.buildFuture().join();
    }

    /**
     * Follows the input word by word from the root. With a builder, it stops at the last word and
     * offers what the node's children take there.
     */
    private ArgumentBuilder<S, ?> walk(StringReader reader, CommandContext<S> context, SuggestionsBuilder suggestions)
            throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        while (reader.canRead() || suggestions != null) {
            if (node != root) {
                if (node.getChildren().isEmpty()) {
                    throw new CommandSyntaxException("Trailing data after the command:" + reader.getRemaining());
                }
                reader.skip();
            }
            if (suggestions != null && reader.getRemaining().indexOf(' ') < 0) {
                offer(node, reader.getRemaining(), context, suggestions);
                return node;
            }
            node = child(node, reader, context);
            if (reader.canRead() && reader.peek() != ' ') {
                throw new CommandSyntaxException("Expected a space after an argument, found: " + reader.getRemaining());
            }
        }
        return node;
    }

    /** A literal child named by the next word is taken before any argument child. */
    private ArgumentBuilder<S, ?> child(ArgumentBuilder<S, ?> node, StringReader reader, CommandContext<S> context)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readWord();
        if (word.isEmpty()) {
            throw new CommandSyntaxException("Expected a word at position " + start);
        }
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) {
                return child;
            }
        }
        CommandSyntaxException failure = new CommandSyntaxException("Unknown argument: " + word);
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                reader.setCursor(start);
                try {
                    context.putArgument(argument.getName(), argument.getType().parse(reader));
                    return child;
                } catch (CommandSyntaxException e) {
                    failure = e;
                }
            }
        }
        throw failure;
    }

    private void offer(ArgumentBuilder<S, ?> node, String partial, CommandContext<S> context, SuggestionsBuilder builder)
            throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().startsWith(partial)) {
                builder.suggest(literal.getLiteral());
            } else if (child instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null) {
                @SuppressWarnings("unchecked")
                SuggestionProvider<S> provider = (SuggestionProvider<S>) argument.getSuggestionsProvider();
                provider.getSuggestions(context, builder);
            }
        }
    }
}
