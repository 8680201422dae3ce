// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/** Collects the vertices written to it (position and colour), so callers can be checked; nothing is drawn. */
public class BufferBuilder implements VertexConsumer {
    public final List<float[]> vertices = new ArrayList<>();
    private float[] current = new float[7];
    private int[] defaultColor;
    private VertexFormat.Mode mode = VertexFormat.Mode.QUADS;
    private boolean building;

    /**
     * The capacity is ignored here, whereas vanilla sizes its native vertex buffer from it.
     */
    public BufferBuilder(int capacity) {
    }

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) {
            throw new IllegalStateException("Already building!");
        }
        this.building = true;
        this.mode = mode;
        this.vertices.clear();
    }

    public boolean building() {
        return building;
    }

    public RenderedBuffer m_231175_() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        building = false;
        return new RenderedBuffer(mode, List.copyOf(vertices));
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        current[0] = (float) x;
        current[1] = (float) y;
        current[2] = (float) z;
        if (defaultColor != null) {
            m_6122_(defaultColor[0], defaultColor[1], defaultColor[2], defaultColor[3]);
        }
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        current[3] = red / 255.0F;
        current[4] = green / 255.0F;
        current[5] = blue / 255.0F;
        current[6] = alpha / 255.0F;
        return this;
    }

    /**
     * UV, overlay, light and normal writes are dropped in this stub, whereas vanilla stores each
     * in the buffer, so only position and colour reach the recorded vertices.
     */
    @Override
    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        return this;
    }

    @Override
    public void m_5752_() {
        vertices.add(current);
        current = new float[7];
    }

    @Override
    public void m_7404_(int red, int green, int blue, int alpha) {
        defaultColor = new int[] {red, green, blue, alpha};
    }

    @Override
    public void m_141991_() {
        defaultColor = null;
    }

    public record RenderedBuffer(VertexFormat.Mode mode, List<float[]> vertices) {
    }
}
