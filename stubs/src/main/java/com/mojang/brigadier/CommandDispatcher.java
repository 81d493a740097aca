package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.concurrent.CompletableFuture;

/**
 * Brigadier replacement: a command tree that parses a typed line into literals and arguments,
 * following redirects and honouring requirements, then runs the last node's command.
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = parse(new StringReader(input), context);
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(context);
    }

    /** Suggests what may follow the last space of the input. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        int cut = input.lastIndexOf(' ') + 1;
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = parse(new StringReader(input.substring(0, cut)), context);
        SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(cut));
        for (CommandNode<S> child : children(node).getChildren()) {
            if (!child.canUse(source)) continue;
            // Literal matching is case-sensitive here, unlike Brigadier, and an argument node
            // without its own provider suggests nothing rather than falling back to its type.
            if (child.getType() == null && child.getName().startsWith(builder.getRemaining())) builder.suggest(child.getName());
            else if (child.getSuggestions() != null) child.getSuggestions().getSuggestions(context, builder);
        }
        return builder.buildFuture();
    }

    private CommandNode<S> parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        CommandNode<S> node = root;
        // Runs of spaces, including leading ones, are skipped here, while Brigadier expects
        // exactly one separator between words.
        for (reader.skipWhitespace(); reader.canRead(); reader.skipWhitespace()) {
            node = parseChild(children(node), reader, context, node == root);
        }
        return node;
    }

    private CommandNode<S> children(CommandNode<S> node) {
        return node.getRedirect() != null ? node.getRedirect() : node;
    }

    private CommandNode<S> parseChild(CommandNode<S> parent, StringReader reader, CommandContext<S> context, boolean atRoot)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        // The first usable child that parses wins, in the order added; Brigadier instead prefers a
        // matching literal and tries every candidate argument before choosing.
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            if (child.getType() == null) {
                if (reader.readUnquotedString().equals(child.getName())) return child;
            } else {
                try {
                    Object value = child.getType().parse(reader);
                    if (reader.canRead() && reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace");
                    context.put(child.getName(), value);
                    return child;
                } catch (CommandSyntaxException exception) {
                    error = exception;
                }
            }
            reader.setCursor(start);
        }
        if (error != null) throw error;
        throw new CommandSyntaxException(atRoot ? "Unknown or incomplete command: " + reader.getRemaining()
                : "Incorrect argument for command at: " + reader.getRemaining());
    }
}
