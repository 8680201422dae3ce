// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) { return () -> value; }
}
