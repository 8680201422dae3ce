// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

/** Four vertices of x, y, z (block units) and u, v, and the sprite they take. */
public class BakedQuad {
    private final float[][] vertices;
    private final int tintIndex;
    private final Direction direction;
    private final TextureAtlasSprite sprite;

    public BakedQuad(float[][] vertices, int tintIndex, Direction direction, TextureAtlasSprite sprite, boolean shade) {
        this.vertices = vertices;
        this.tintIndex = tintIndex;
        this.direction = direction;
        this.sprite = sprite;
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

    public TextureAtlasSprite m_173410_() {
        return sprite;
    }

    public Direction getDirection() {
        return direction;
    }
}
