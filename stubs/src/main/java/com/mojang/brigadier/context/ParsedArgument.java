// Stand-in for Brigadier (not served by any registry here), written from the mod's calls.
package com.mojang.brigadier.context;

public record ParsedArgument<S, T>(StringRange getRange, T getResult) {
}
