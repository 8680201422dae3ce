// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.commands;

import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface SharedSuggestionProvider {
    Collection<String> getOnlinePlayerNames();

    /** Suggests the candidates whose text, or a part after '_', ':' or '.', starts with what was typed. */
    static CompletableFuture<Suggestions> suggest(Iterable<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (String candidate : candidates) {
            if (matchesSubStr(typed, candidate.toLowerCase(Locale.ROOT))) builder.suggest(candidate);
        }
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> m_82967_(String[] candidates, SuggestionsBuilder builder) {
        return suggest(Arrays.asList(candidates), builder);
    }

    static boolean matchesSubStr(String typed, String candidate) {
        for (int i = 0; i >= 0; i = nextPart(candidate, i)) {
            if (candidate.startsWith(typed, i)) return true;
        }
        return false;
    }

    private static int nextPart(String candidate, int from) {
        for (int i = from; i < candidate.length(); i++) {
            char c = candidate.charAt(i);
            if (c == '_' || c == ':' || c == '.') return i + 1;
        }
        return -1;
    }
}
