// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft;

public class Util {
    /** Monotonic milliseconds. */
    public static long m_137550_() { return System.nanoTime() / 1_000_000L; }
}
