/*
 * Draws a grenade component entity through GrenadeComponentModelRenderer, or draws the whole item
 * when that returns false. Both paths use the HEAD display context and the entity id as seed.
 * Transparency follows the entity's render alpha: fully faded entities draw nothing, and nearly
 * opaque ones write straight to the given buffer.
 */
package org.bridatro.powderedup.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;

import org.bridatro.powderedup.common.entity.GrenadeComponentEntity;

/**
 * Item-entity renderer for grenade components. Renders only the component's group of the item model, falling back to
 * the whole item when no such group can be resolved, and fades out using the entity's render alpha.
 */
public class GrenadeComponentRenderer extends EntityRenderer<GrenadeComponentEntity>
{
    private final ItemRenderer itemRenderer;

    public GrenadeComponentRenderer(EntityRendererProvider.Context context)
    {
        super(context);
        this.itemRenderer = context.m_174025_();
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(GrenadeComponentEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight)
    {
        float alpha = entity.getRenderAlpha(partialTicks);
        // At zero alpha the method returns before super, so the base renderer's method is skipped
        // as well.
        if (alpha <= 0.0F)
        {
            return;
        }

        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, entity.m_20206_() * 0.5D, 0.0D);

        // Below 0.999, every requested render type is ignored in favour of one translucent type on
        // the InventoryMenu atlas. That type is wrapped in
        // AbstractStickyItemRenderer.AlphaVertexConsumer with this frame's alpha, for example 0.4.
        // The component draw and the fallback draw both use this source.
        MultiBufferSource componentBuffer = alpha >= 0.999F
                ? buffer
                : renderType -> new AbstractStickyItemRenderer.AlphaVertexConsumer(
                buffer.m_6299_(RenderType.m_110473_(InventoryMenu.f_39692_)),
                alpha);

        boolean renderedComponent = GrenadeComponentModelRenderer.render(this.itemRenderer,
                entity.getItem(),
                entity.getComponent(),
                ItemDisplayContext.HEAD,
                packedLight,
                OverlayTexture.f_118083_,
                poseStack,
                componentBuffer,
                entity.m_9236_(),
                entity.m_19879_());
        // The fallback is for items without a resolvable group and is drawn with the same pose,
        // buffer and seed.
        if (!renderedComponent)
        {
            itemRenderer.m_269128_(entity.getItem(),
                    ItemDisplayContext.HEAD,
                    packedLight,
                    OverlayTexture.f_118083_,
                    poseStack,
                    componentBuffer,
                    entity.m_9236_(),
                    entity.m_19879_());
        }

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(GrenadeComponentEntity entity)
    {
        return InventoryMenu.f_39692_;
    }
}
