// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

/** Four vertices of x, y, z (block units) and u, v. */
public class BakedQuad {
    private final float[][] vertices;
    private final int tintIndex;
    private final Direction direction;

    public BakedQuad(float[][] vertices, int tintIndex, Direction direction, TextureAtlasSprite sprite, boolean shade) {
        this.vertices = vertices;
        this.tintIndex = tintIndex;
        this.direction = direction;
    }

    public float[] vertex(int index) {
        return vertices[index];
    }

    public boolean m_111304_() {
        return tintIndex != -1;
    }

    public int m_111305_() {
        return tintIndex;
    }

    public Direction getDirection() {
        return direction;
    }
}
