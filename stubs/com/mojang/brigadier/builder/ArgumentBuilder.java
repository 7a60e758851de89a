// Stand-in for Brigadier's ArgumentBuilder: a node of the command tree, with its children,
// what it runs and who may use it.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;

    protected abstract T getThis();

    /** The literal text, or null for an argument. */
    public abstract String getLiteral();

    public abstract String getName();

    /** Reads one word for this node; throws when it does not fit. */
    public abstract Object parse(String word) throws CommandSyntaxException;

    /** Completions for this node's word, or null. */
    public SuggestionProvider<S> getSuggestionsProvider() {
        return null;
    }

    public T then(ArgumentBuilder<S, ?> child) {
        children.removeIf(c -> c.getName().equals(child.getName()));
        children.add(child);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public List<ArgumentBuilder<S, ?>> getArguments() {
        return children;
    }

    public Command<S> getCommand() {
        return command;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }
}
