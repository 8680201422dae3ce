/*
 * Draws a molotov entity as its item, rotated by its own visual yaw, pitch and roll. Each angle is
 * taken from the previous and current values using partialTicks. Once the entity is activated, the
 * item is raised slightly and drawn with a fixed light value instead of the world light.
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

import org.bridatro.powderedup.common.entity.MolotovEntity;

public class MolotovRenderer extends EntityRenderer<MolotovEntity> {
    /**
     * Extra height added only while activated.
     */
    private static final double RESTING_LIFT = 0.015D;

    private final ItemRenderer itemRenderer;

    public MolotovRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
    }

    @Override
    public void m_7392_(MolotovEntity entity, float entityYaw, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        float interpPitch = Mth.m_14189_(partialTicks, entity.prevVisualPitch, entity.getVisualPitch());
        float interpYaw = Mth.m_14189_(partialTicks, entity.prevVisualYaw, entity.getVisualYaw());
        float interpRoll = Mth.m_14189_(partialTicks, entity.prevVisualRoll, entity.getVisualRoll());

        // Raising by half the entity height before rotating makes the item turn about the centre
        // of its box rather than its base.
        poseStack.m_85837_(0.0D, entity.m_20206_() * 0.5D, 0.0D);

        if (entity.isActivated()) {
            poseStack.m_85837_(0.0D, RESTING_LIFT, 0.0D);
        }

        // The rotations are applied yaw, then pitch, then roll; changing the order changes the
        // final orientation.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(interpYaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(interpPitch));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(interpRoll));

        // Activated bottles ignore the packedLight passed in.
        int lightToUse = entity.isActivated() ? 0xF000F0 : packedLight;

        itemRenderer.m_269128_(entity.m_7846_(), ItemDisplayContext.HEAD, lightToUse,
                OverlayTexture.f_118083_, poseStack, buffer, entity.m_9236_(), entity.m_19879_());

        // The pose is popped before super runs, so the base renderer gets the untransformed pose.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(MolotovEntity entity) {
        return InventoryMenu.f_39692_;
    }
}
