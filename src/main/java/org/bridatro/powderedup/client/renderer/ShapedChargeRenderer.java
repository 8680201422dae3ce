/*
 * Renders shaped charges through StickyChargeRenderer, passing the given StickyRenderProfile
 * straight on.
 */
package org.bridatro.powderedup.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.bridatro.powderedup.common.entity.ShapedChargeEntity;

public class ShapedChargeRenderer extends StickyChargeRenderer<ShapedChargeEntity> {
    public ShapedChargeRenderer(EntityRendererProvider.Context ctx, StickyRenderProfile profile) {
        super(ctx, profile);
    }
}
