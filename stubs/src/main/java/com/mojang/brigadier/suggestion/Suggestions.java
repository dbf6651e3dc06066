// Stand-in for Brigadier's Suggestions, for running this mod outside the game; not Brigadier's code.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/** The completions offered for a line: distinct texts, sorted ignoring case. */
public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());

    private final List<Suggestion> suggestions;

    public Suggestions(List<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }

    public List<Suggestion> getList() {
        return suggestions;
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    public static Suggestions merge(Collection<Suggestions> input) {
        List<Suggestion> all = new ArrayList<>();
        for (Suggestions suggestions : input) {
            all.addAll(suggestions.getList());
        }
        return create(all);
    }

    /**
     * Unlike Brigadier, whose create takes the command text and widens every suggestion to one
     * shared range, this stub knows no ranges and keeps the first suggestion of each text.
     */
    public static Suggestions create(Collection<Suggestion> suggestions) {
        Map<String, Suggestion> distinct = new LinkedHashMap<>();
        for (Suggestion suggestion : suggestions) {
            distinct.putIfAbsent(suggestion.getText(), suggestion);
        }
        List<Suggestion> sorted = new ArrayList<>(distinct.values());
        sorted.sort((a, b) -> a.getText().compareToIgnoreCase(b.getText()));
        return new Suggestions(sorted);
    }
}
