/*
 * Sticky item renderer for bouncing betties that sinks a block-stuck charge 0.08 lower along its
 * local Y when the local player does not own it, while the owner sees it at the normal depth. The
 * shift happens in beforeRenderItem, so it comes after the contact offset and affects only the
 * item drawn after it.
 */
package org.bridatro.powderedup.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;
import org.bridatro.powderedup.common.entity.BouncingBettyEntity;

public class BouncingBettyRenderer extends AbstractStickyItemRenderer<BouncingBettyEntity> {
    private static final double NON_OWNER_EXTRA_EMBED_DEPTH = 0.08D;

    public BouncingBettyRenderer(EntityRendererProvider.Context context, StickyRenderProfile profile) {
        super(context, profile);
    }

    @Override
    protected void beforeRenderItem(BouncingBettyEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        if (entity.getStuckState() == AbstractStickyChargeEntity.StuckState.STUCK_TO_BLOCK && !this.isOwnedByLocalPlayer(entity, Minecraft.m_91087_().f_91074_)) {
            poseStack.m_85837_(0.0D, -NON_OWNER_EXTRA_EMBED_DEPTH, 0.0D);
        }
    }
}
