// Stand-in for Brigadier (not served by any registry here), written from the mod's calls.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.context.StringRange;

public record Suggestion(StringRange getRange, String getText, Message getTooltip) {
    /** The input with this suggestion written over its range. */
    public String apply(String input) {
        return input.substring(0, getRange.getStart()) + getText + input.substring(Math.min(getRange.getEnd(), input.length()));
    }
}
