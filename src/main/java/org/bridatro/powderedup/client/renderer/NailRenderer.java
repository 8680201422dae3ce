package org.bridatro.powderedup.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.bridatro.powderedup.client.model.NailModel;
import org.bridatro.powderedup.common.entity.NailEntity;

/**
 * Draws the nail model pointing along the nail's flight: the model's shaft runs along +Z from the
 * head, so yaw turns it about Y and pitch tilts it about X.
 */
public class NailRenderer extends EntityRenderer<NailEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("powderedup", "textures/entity/nail.png");
    private final NailModel<NailEntity> model;

    public NailRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new NailModel<>(context.m_174023_(NailModel.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(NailEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_())));
        // Arrow pitch is positive upward, while a positive X turn tips +Z downward.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_())));
        // The layer is laid out upside down around y 24 pixels, as model layers are.
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85837_(0.0D, -1.5D, 0.0D);
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(this.m_5478_(entity)));
        this.model.m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(NailEntity entity) {
        return TEXTURE;
    }
}
