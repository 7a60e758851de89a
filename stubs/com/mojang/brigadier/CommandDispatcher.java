// Stand-in for Brigadier's CommandDispatcher: registers command trees, parses a typed line
// word by word (a matching literal first, else the arguments), runs it and offers completions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";

    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    /**
     * Returns nothing, unlike Brigadier's register, which returns the built literal node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public List<String> getRootNames() {
        return root.getArguments().stream().map(ArgumentBuilder::getName).toList();
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        // Each argument reads exactly one space-separated word, unlike Brigadier, where an
        // argument type can read several words, as quoted or greedy strings do.
        String[] words = input.trim().split(" +");
        ArgumentBuilder<S, ?> node = walk(root, words, 0, words.length, source, args);
        if (node.getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN);
        }
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    /** The completions for the last word of {@code input}. */
    public List<String> suggest(String input, S source) {
        String[] words = input.split(" ", -1);
        Map<String, Object> args = new HashMap<>();
        List<String> result = new ArrayList<>();
        try {
            ArgumentBuilder<S, ?> node = walk(root, words, 0, words.length - 1, source, args);
            String last = words[words.length - 1];
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (!child.canUse(source)) {
                    continue;
                }
                if (child.getLiteral() != null && child.getLiteral().startsWith(last)) {
                    result.add(child.getLiteral());
                } else if (child.getSuggestionsProvider() != null) {
                    // Only a provider set on the node is asked; Brigadier falls back to the
                    // argument type's own suggestions when none is set.
                    result.addAll(child.getSuggestionsProvider()
                            .getSuggestions(new CommandContext<>(source, args), new SuggestionsBuilder(last))
                            .join().getList());
                }
            }
        } catch (CommandSyntaxException e) {
            // No path through the tree: no suggestions.
        }
        return result;
    }

    private ArgumentBuilder<S, ?> walk(ArgumentBuilder<S, ?> node, String[] words, int from, int to, S source,
            Map<String, Object> args) throws CommandSyntaxException {
        if (from == to) {
            return node;
        }
        List<ArgumentBuilder<S, ?>> relevant = new ArrayList<>();
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (child.canUse(source) && words[from].equals(child.getLiteral())) {
                relevant = List.of(child);
                break;
            }
            if (child.canUse(source) && child.getLiteral() == null) {
                relevant.add(child);
            }
        }
        List<CommandSyntaxException> errors = new ArrayList<>();
        for (ArgumentBuilder<S, ?> child : relevant) {
            Map<String, Object> tried = new HashMap<>(args);
            try {
                tried.put(child.getName(), child.parse(words[from]));
                ArgumentBuilder<S, ?> end = walk(child, words, from + 1, to, source, tried);
                args.putAll(tried);
                return end;
            } catch (CommandSyntaxException e) {
                errors.add(e);
            }
        }
        if (errors.size() == 1) {
            throw errors.get(0);
        }
        throw new CommandSyntaxException(from == 0 ? UNKNOWN : "Incorrect argument for command");
    }
}
