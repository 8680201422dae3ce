// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.stats;

/** One counted statistic: a stat type applied to a value (e.g. "used" of an item). */
public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() { return type.name() + ":" + value; }
}
