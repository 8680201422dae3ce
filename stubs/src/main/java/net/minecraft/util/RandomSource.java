// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    // Seeds come from one fixed sequence, so a run (and every test run) plays out the same way each time.
    Random SEEDS = new Random(20231);

    static RandomSource m_216327_() { return m_216335_(SEEDS.nextLong()); }

    static RandomSource m_216335_(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int m_188503_(int bound) { return r.nextInt(bound); }
            public long m_188505_() { return r.nextLong(); }
            public boolean m_188499_() { return r.nextBoolean(); }
            public float m_188501_() { return r.nextFloat(); }
            public double m_188500_() { return r.nextDouble(); }
            public double m_188583_() { return r.nextGaussian(); }
        };
    }

    int m_188503_(int bound);
    long m_188505_();
    boolean m_188499_();
    float m_188501_();
    double m_188500_();
    double m_188583_();

    /** Inclusive range [min, max]. */
    default int m_216332_(int min, int max) { return min + m_188503_(max - min + 1); }

    default double m_216328_(double mode, double deviation) { return mode + deviation * (m_188500_() - m_188500_()); }
}
