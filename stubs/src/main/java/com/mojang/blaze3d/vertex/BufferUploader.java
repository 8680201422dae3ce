// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    public static void m_231209_(BufferBuilder.RenderedBuffer buffer) {
    }

    public static void draw(BufferBuilder.RenderedBuffer buffer) {
    }
}
