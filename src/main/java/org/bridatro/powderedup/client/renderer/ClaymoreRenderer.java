/*
 * Sticky item renderer for claymores that shows the charge fully opaque to its owner and at 0.22
 * alpha to everyone else, including when there is no client player or no recorded owner.
 */
package org.bridatro.powderedup.client.renderer;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.player.Player;

import org.bridatro.powderedup.common.entity.ClaymoreEntity;

public class ClaymoreRenderer extends AbstractStickyItemRenderer<ClaymoreEntity> {
    private static final float NON_OWNER_ALPHA = 0.22F;

    public ClaymoreRenderer(EntityRendererProvider.Context context, StickyRenderProfile profile) {
        super(context, profile);
    }

    @Override
    protected float getItemAlpha(ClaymoreEntity entity, @Nullable Player clientPlayer) {
        return this.isOwnedByLocalPlayer(entity, clientPlayer) ? 1.0F : NON_OWNER_ALPHA;
    }
}
