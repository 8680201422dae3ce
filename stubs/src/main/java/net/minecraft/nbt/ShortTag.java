// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short data;

    private ShortTag(short data) {
        this.data = data;
    }

    public static ShortTag m_129258_(short v) { return new ShortTag(v); }

    @Override
    public Number m_7740_() { return data; }

    @Override
    public byte m_7060_() { return 2; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeShort(data); }

    @Override
    public String toString() { return data + "s"; }
}
