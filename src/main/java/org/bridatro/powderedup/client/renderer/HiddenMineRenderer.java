/*
 * Sticky-item renderer for hidden mines. Its shouldRenderSticky is true only when a client player
 * exists, the entity's m_19749_() result is non-null and the two UUIDs are equal.
 */
package org.bridatro.powderedup.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.player.Player;

import org.bridatro.powderedup.common.entity.HiddenMineEntity;

public class HiddenMineRenderer extends AbstractStickyItemRenderer<HiddenMineEntity>
{
    public HiddenMineRenderer(EntityRendererProvider.Context context, StickyRenderProfile profile)
    {
        super(context, profile);
    }

    @Override
    protected boolean shouldRenderSticky(HiddenMineEntity entity, Player clientPlayer)
    {
        return clientPlayer != null && entity.m_19749_() != null && clientPlayer.m_20148_().equals(entity.m_19749_().m_20148_());
    }
}
