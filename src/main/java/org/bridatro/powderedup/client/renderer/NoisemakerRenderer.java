/*
 * Draws a noisemaker entity as its item, rotated by its own visual yaw, pitch and roll. While it
 * plays a sound, the item pulses in size. When it has stopped, the rotation pivot sits at a fixed
 * height that scales with the pulse, instead of at half the entity height.
 */
package org.bridatro.powderedup.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;

import org.bridatro.powderedup.common.entity.NoisemakerEntity;

public class NoisemakerRenderer extends EntityRenderer<NoisemakerEntity> {
    /**
     * Pivot height used once the entity is stopped.
     */
    private static final double RESTING_ORIGIN_HEIGHT = 0.125D;

    private final ItemRenderer itemRenderer;

    public NoisemakerRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
    }

    @Override
    public void m_7392_(NoisemakerEntity entity, float entityYaw, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        float interpPitch = Mth.m_14189_(partialTicks, entity.prevVisualPitch, entity.getVisualPitch());
        float interpYaw = Mth.m_14189_(partialTicks, entity.prevVisualYaw, entity.getVisualYaw());
        float interpRoll = Mth.m_14189_(partialTicks, entity.prevVisualRoll, entity.getVisualRoll());
        // The pulse is 1 + 0.1 × sin((m_46467_ + partialTicks) × 0.8), so the scale stays between
        // 0.9 and 1.1. When no sound is playing, the scale is exactly 1.
        float modelScale = entity.isPlayingSound()
                ? 1.0F + (float) Math.sin((entity.m_9236_().m_46467_() + partialTicks) * 0.8F) * 0.1F
                : 1.0F;
        // A stopped noisemaker pivots at 0.125 × scale, for example 0.1375 at the top of a pulse.
        // A moving one pivots at half its height.
        double centerHeight = entity.isStopped() ? RESTING_ORIGIN_HEIGHT * modelScale : entity.m_20206_() * 0.5D;
        poseStack.m_85837_(0.0D, centerHeight, 0.0D);

        poseStack.m_252781_(Axis.f_252436_.m_252977_(interpYaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(interpPitch));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(interpRoll));
        // Scaling comes after the rotations, so the pulse is applied along the item's own rotated
        // axes.
        if (entity.isPlayingSound()) {
            poseStack.m_85841_(modelScale, modelScale, modelScale);
        }

        itemRenderer.m_269128_(entity.m_7846_(), ItemDisplayContext.HEAD, packedLight,
                OverlayTexture.f_118083_, poseStack, buffer, entity.m_9236_(), entity.m_19879_());

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(NoisemakerEntity entity) {
        return InventoryMenu.f_39692_;
    }
}
