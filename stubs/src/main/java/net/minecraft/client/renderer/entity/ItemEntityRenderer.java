// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Quaternionf;

public class ItemEntityRenderer extends EntityRenderer<ItemEntity> {
    private final ItemRenderer itemRenderer;

    public ItemEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
        this.f_114477_ = 0.15F;
    }

    @Override
    public void m_7392_(ItemEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        // Draws one copy, no random bob phase; the game adds that phase, scales the lift by ground
        // transform and draws more copies for bigger stacks.
        float age = entity.f_19797_ + partialTick;
        poseStack.m_85837_(0.0, Math.sin(age / 10.0F) * 0.1F + 0.1F + 0.25F, 0.0);
        poseStack.m_252781_(new Quaternionf().rotationY(age / 20.0F));
        itemRenderer.m_269128_(entity.m_32055_(), ItemDisplayContext.GROUND, packedLight, OverlayTexture.f_118083_, poseStack,
                buffer, entity.m_9236_(), entity.m_19879_());
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(ItemEntity entity) {
        return InventoryMenu.f_39692_;
    }
}
