/*
 * Holds three non-negative distances that place a sticky charge's model against whatever it is
 * stuck to. It turns them into a local Y offset, one for charges on blocks and one for charges on
 * entities.
 */
package org.bridatro.powderedup.client.renderer;

import net.minecraft.core.Direction;

import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;

public record StickyRenderProfile(
    float modelOriginToContact,
    float surfaceEmbedDepth,
    float sideFaceOutset
) {
    /**
     * Rejects negative values, so every stored distance is zero or more.
     */
    public StickyRenderProfile {
        if (modelOriginToContact < 0.0F) {
            throw new IllegalArgumentException("modelOriginToContact must be >= 0");
        }
        if (surfaceEmbedDepth < 0.0F) {
            throw new IllegalArgumentException("surfaceEmbedDepth must be >= 0");
        }
        if (sideFaceOutset < 0.0F) {
            throw new IllegalArgumentException("sideFaceOutset must be >= 0");
        }
    }

    /**
     * On up or down faces the half height is used, and on side faces the half width. For example,
     * with origin-to-contact 0.25, embed 0.02 and height 0.25 on UP: 0.25 − 0.125 − 0.02 = 0.105.
     * On a side face with width 0.5 and outset 0.03: 0.25 − 0.25 − 0.02 + 0.03 = 0.01.
     */
    public double localYOffsetForBlock(AbstractStickyChargeEntity entity) {
        Direction face = entity.getAttachedFace();
        double hitboxHalfDepth = face.m_122434_() == Direction.Axis.Y
            ? entity.m_20206_() * 0.5D
            : entity.m_20205_() * 0.5D;

        double sideOutset = face.m_122434_() == Direction.Axis.Y ? 0.0D : sideFaceOutset;
        return modelOriginToContact - hitboxHalfDepth - surfaceEmbedDepth + sideOutset;
    }

    /**
     * The side outset is not used here, and half the width is used whatever the orientation.
     */
    public double localYOffsetForEntity(AbstractStickyChargeEntity entity) {
        double hitboxHalfDepth = entity.m_20205_() * 0.5D;
        return modelOriginToContact - hitboxHalfDepth - surfaceEmbedDepth;
    }
}
