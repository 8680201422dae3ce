/*
 * Registers a renderer for noise bait entities that draws nothing. Its constructor sets the
 * inherited f_114477_ field to zero.
 */
package org.bridatro.powderedup.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.bridatro.powderedup.common.entity.NoiseBaitEntity;

public class NoiseBaitRenderer extends EntityRenderer<NoiseBaitEntity> {
    public NoiseBaitRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    /**
     * The body is empty, so the entity has no visible model and the base renderer is never called.
     */
    @Override
    public void m_7392_(NoiseBaitEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight) {
    }

    @Override
    public ResourceLocation m_5478_(NoiseBaitEntity entity) {
        return null;
    }
}
