// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) {
        this.data = data;
    }

    public static FloatTag m_128566_(float v) { return new FloatTag(v); }

    @Override
    public Number m_7740_() { return data; }

    @Override
    public byte m_7060_() { return 5; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeFloat(data); }

    @Override
    public String toString() { return data + "f"; }
}
