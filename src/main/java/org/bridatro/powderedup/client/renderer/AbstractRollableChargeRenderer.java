/*
 * Draws a rollable charge's item at a body pose that the entity supplies, then hands off to the
 * sticky-charge base. The entity gives an origin height, a rotation for the partial tick, a
 * translation and a per-axis scale, which are applied to the pose stack in that order. When the
 * entity has detachable components, GrenadeComponentModelRenderer is tried first for the BODY
 * component, and the whole item model is the fallback when that call returns false. A per-entity
 * alpha below full swaps in a buffer that scales vertex alpha.
 */
package org.bridatro.powderedup.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.common.entity.AbstractRollableChargeEntity;
import org.bridatro.powderedup.common.entity.GrenadeComponent;

public abstract class AbstractRollableChargeRenderer<T extends AbstractRollableChargeEntity> extends AbstractStickyChargeRenderer<T> {
    private final ItemRenderer itemRenderer;

    protected AbstractRollableChargeRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
    }

    /**
     * Subclass hook. The result is bounded to 0..1 before use, so 0 skips all item drawing and
     * anything at or above 0.999 keeps the incoming buffer unchanged.
     */
    protected float getItemAlpha(T entity) {
        return 1.0F;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, entity.getBodyOriginHeight(), 0.0D);
        poseStack.m_252781_(entity.getBodyRenderRotation(partialTicks));
        Vec3 translation = entity.getBodyRenderTranslation();
        Vec3 scale = entity.getBodyRenderScale();
        poseStack.m_85837_(translation.f_82479_, translation.f_82480_, translation.f_82481_);
        poseStack.m_85841_((float)scale.f_82479_, (float)scale.f_82480_, (float)scale.f_82481_);
        float itemAlpha = Mth.m_14036_(this.getItemAlpha(entity), 0.0F, 1.0F);
        // Below 0.999, every requested render type is ignored and redirected to one type built
        // from InventoryMenu.f_39692_, wrapped so that alpha is multiplied; for example, 0.5 turns
        // a vertex alpha of 255 into 128.
        MultiBufferSource itemBuffer = itemAlpha >= 0.999F
                ? buffer
                : renderType -> new AbstractStickyItemRenderer.AlphaVertexConsumer(
                        buffer.m_6299_(RenderType.m_110473_(InventoryMenu.f_39692_)),
                        itemAlpha
                );
        // The short-circuit order matters. The component renderer is never called at zero alpha or
        // without detachable components, and a false result from it leads to the full-item call
        // below.
        boolean renderedBody = itemAlpha > 0.0F
                && entity.hasDetachableComponents()
                && GrenadeComponentModelRenderer.render(
                        this.itemRenderer,
                        entity.m_7846_(),
                        GrenadeComponent.BODY,
                        ItemDisplayContext.HEAD,
                        packedLight,
                        OverlayTexture.f_118083_,
                        poseStack,
                        itemBuffer,
                        entity.m_9236_(),
                        entity.m_19879_()
                );

        if (itemAlpha > 0.0F && !renderedBody) {
            this.itemRenderer.m_269128_(
                    entity.m_7846_(),
                    ItemDisplayContext.HEAD,
                    packedLight,
                    OverlayTexture.f_118083_,
                    poseStack,
                    itemBuffer,
                    entity.m_9236_(),
                    entity.m_19879_()
            );
        }

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return InventoryMenu.f_39692_;
    }
}
