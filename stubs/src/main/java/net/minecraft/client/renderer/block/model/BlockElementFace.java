// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

public class BlockElementFace {
    public final int f_111355_;
    public final String f_111356_;
    /** u0, v0, u1, v1 in pixels, or null to take them from the element's extent. */
    public final float[] uvs;
    public final int uvRotation;

    public BlockElementFace(Direction cullForDirection, int tintIndex, String texture, float[] uvs, int uvRotation) {
        this.f_111355_ = tintIndex;
        this.f_111356_ = texture;
        this.uvs = uvs;
        this.uvRotation = uvRotation;
    }
}
