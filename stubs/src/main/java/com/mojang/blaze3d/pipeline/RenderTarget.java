// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package com.mojang.blaze3d.pipeline;

/** A frame buffer's sizes and ids; there is no GL behind it. */
public abstract class RenderTarget {
    private static int nextId = 1;

    public int f_83915_;
    public int f_83916_;
    public int f_83917_;
    public int f_83918_;
    public int f_83920_ = -1;

    protected RenderTarget(boolean useDepth) {
    }

    public void m_83941_(int width, int height, boolean clearError) {
        m_83930_();
        this.f_83917_ = width;
        this.f_83918_ = height;
        this.f_83915_ = width;
        this.f_83916_ = height;
        this.f_83920_ = nextId++;
    }

    public void m_83930_() {
        this.f_83920_ = -1;
    }

    public void m_83936_(int filterMode) {
    }

    public void m_83947_(boolean setViewport) {
    }
}
