// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) {
        this.data = data;
    }

    public static ByteTag m_128266_(byte v) { return new ByteTag(v); }

    @Override
    public Number m_7740_() { return data; }

    @Override
    public byte m_7060_() { return 1; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeByte(data); }

    @Override
    public String toString() { return data + "b"; }
}
