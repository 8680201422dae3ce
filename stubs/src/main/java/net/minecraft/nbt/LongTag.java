// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) {
        this.data = data;
    }

    public static LongTag m_128882_(long v) { return new LongTag(v); }

    @Override
    public Number m_7740_() { return data; }

    @Override
    public byte m_7060_() { return 4; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeLong(data); }

    @Override
    public String toString() { return data + "L"; }
}
