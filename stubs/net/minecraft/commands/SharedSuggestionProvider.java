// Stand-in for Minecraft's SharedSuggestionProvider: completes a word from a list of names.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> m_82970_(Iterable<String> names, SuggestionsBuilder builder) { // suggest
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String name : names) {
            // Matches only a prefix of the whole name; Minecraft also matches the typed text right
            // after each underscore.
            if (name.toLowerCase(Locale.ROOT).startsWith(typed)) {
                builder.suggest(name);
            }
        }
        return builder.buildFuture();
    }
}
