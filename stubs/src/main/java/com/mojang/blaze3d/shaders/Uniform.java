// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package com.mojang.blaze3d.shaders;

/** A shader uniform's values, kept so callers can read back what they set. */
public class Uniform {
    private final float[] values;

    public Uniform(String name, float[] values) {
        this.values = values;
    }

    public void m_5985_(float value) {
        values[0] = value;
    }

    public float get(int index) {
        return values[index];
    }
}
