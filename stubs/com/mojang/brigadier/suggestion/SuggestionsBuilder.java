// Stand-in for Brigadier (com.mojang:brigadier), which no registry here serves: collects the texts
// offered for the word being typed.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final List<String> offered = new ArrayList<>();

    public SuggestionsBuilder suggest(String text) {
        offered.add(text);
        return this;
    }

    /**
     * Keeps the order and any duplicates, whereas Brigadier sorts its suggestions and removes
     * duplicates.
     */
    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(List.copyOf(offered)));
    }
}
