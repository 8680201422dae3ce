// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number m_7740_();

    public int m_7047_() { return m_7740_().intValue(); }
    public long m_7046_() { return m_7740_().longValue(); }
    public byte m_7063_() { return m_7740_().byteValue(); }
    public float m_7057_() { return m_7740_().floatValue(); }
    public double m_7061_() { return m_7740_().doubleValue(); }

    @Override
    public Tag m_6426_() { return this; }

    @Override
    public boolean equals(Object o) {
        // Boxed equals: NaN equals NaN, 0.0 differs from -0.0; vanilla compares with ==.
        return o != null && o.getClass() == getClass() && ((NumericTag) o).m_7740_().equals(m_7740_());
    }

    @Override
    public int hashCode() { return m_7740_().hashCode(); }

    @Override
    public String toString() { return m_7740_().toString(); }
}
