/*
 * Gives any sticky charge entity type the AbstractStickyItemRenderer drawing, driven by the
 * StickyRenderProfile it is given.
 */
package org.bridatro.powderedup.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;

public class StickyChargeRenderer<T extends AbstractStickyChargeEntity> extends AbstractStickyItemRenderer<T> {
    public StickyChargeRenderer(EntityRendererProvider.Context ctx, StickyRenderProfile profile) {
        super(ctx, profile);
    }
}
