// Stand-in for Brigadier (not served by any registry here), written from the mod's calls.
package com.mojang.brigadier.context;

public record StringRange(int getStart, int getEnd) {
    public static StringRange at(int pos) {
        return new StringRange(pos, pos);
    }

    public static StringRange between(int start, int end) {
        return new StringRange(start, end);
    }

    public boolean isEmpty() {
        return getStart == getEnd;
    }
}
