/*
 * Base for sticky charges drawn as their item model. Its m_7392_ reads the local client player and
 * lets a subclass hide the charge. It then picks one of the three base transforms by stuck state,
 * adds the profile contact offset, calls beforeRenderItem, draws the item when alpha is above zero
 * and calls afterRenderItem, all between m_85836_ and m_85849_ and before super.m_7392_.
 * Subclasses change behaviour through the visibility, alpha and before/after hooks.
 * AlphaVertexConsumer is the nested wrapper that scales alpha on what it passes to another
 * consumer.
 */
package org.bridatro.powderedup.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormatElement;

import java.nio.ByteBuffer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;

import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;

public abstract class AbstractStickyItemRenderer<T extends AbstractStickyChargeEntity>
        extends AbstractStickyChargeRenderer<T> {
    private final ItemRenderer itemRenderer;
    /**
     * Supplies the per-state vertical contact offsets; it is set once in the constructor and read
     * on every call.
     */
    private final StickyRenderProfile renderProfile;

    protected AbstractStickyItemRenderer(
            EntityRendererProvider.Context context,
            StickyRenderProfile renderProfile
    ) {
        super(context);
        this.itemRenderer = context.m_174025_();
        this.renderProfile = renderProfile;
    }

    /**
     * Returning false skips everything, including super.m_7392_. clientPlayer may be null here.
     */
    protected boolean shouldRenderSticky(T entity, @Nullable Player clientPlayer) {
        return true;
    }

    protected float getItemAlpha(T entity, @Nullable Player clientPlayer) {
        return 1.0F;
    }

    /**
     * False when either UUID is missing, so with no client player or no recorded owner the charge
     * counts as not owned.
     */
    protected boolean isOwnedByLocalPlayer(T entity, @Nullable Player clientPlayer) {
        return clientPlayer != null
                && entity.getCustomOwnerUUID() != null
                && clientPlayer.m_20148_().equals(entity.getCustomOwnerUUID());
    }

    /**
     * Runs with the pose already placed and offset, so a translation here moves the item and is
     * enclosed by the same m_85849_ as the rest.
     */
    protected void beforeRenderItem(
            T entity,
            float entityYaw,
            float partialTicks,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight
    ) {
    }

    protected void afterRenderItem(
            T entity,
            float entityYaw,
            float partialTicks,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight
    ) {
    }

    @Override
    public void m_7392_(
            T entity,
            float entityYaw,
            float partialTicks,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight
    ) {
        // Read once per call and handed to every hook, so they all see the same player, which may
        // be null.
        Player clientPlayer = Minecraft.m_91087_().f_91074_;
        if (!this.shouldRenderSticky(entity, clientPlayer)) {
            return;
        }

        poseStack.m_85836_();

        if (entity.getStuckState() == AbstractStickyChargeEntity.StuckState.STUCK_TO_ENTITY) {
            this.setupStuckToEntityTransform(entity, partialTicks, poseStack);
        } else if (entity.getStuckState() == AbstractStickyChargeEntity.StuckState.STUCK_TO_BLOCK) {
            this.setupStuckToBlockTransform(entity, poseStack);
        } else {
            this.setupFlyingTransform(entity, partialTicks, poseStack);
        }

        // Applied after the state transform, so the offset runs along the charge's own rotated Y
        // axis.
        this.applyStickyContactOffset(entity, poseStack, this.renderProfile);

        this.beforeRenderItem(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);

        // Anything at or above 0.999 counts as opaque and keeps the caller's buffer. Lower values
        // redirect every requested render type to a single one built from InventoryMenu.f_39692_
        // with alpha scaled; for example, 0.22 turns 255 into 56.
        float itemAlpha = Mth.m_14036_(this.getItemAlpha(entity, clientPlayer), 0.0F, 1.0F);
        if (itemAlpha > 0.0F) {
            MultiBufferSource itemBuffer =
                    itemAlpha >= 0.999F
                            ? buffer
                            : renderType -> new AlphaVertexConsumer(
                            buffer.m_6299_(RenderType.m_110473_(InventoryMenu.f_39692_)),
                            itemAlpha
                    );

            this.itemRenderer.m_269128_(
                    entity.m_7846_(),
                    ItemDisplayContext.NONE,
                    packedLight,
                    OverlayTexture.f_118083_,
                    poseStack,
                    itemBuffer,
                    entity.m_9236_(),
                    entity.m_19879_()
            );
        }

        // Still called when the item was skipped for zero alpha.
        this.afterRenderItem(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return InventoryMenu.f_39692_;
    }

    /**
     * Forwards each call to delegate unchanged except on the colour paths, where alpha is
     * multiplied by alphaMultiplier. Chained methods return this wrapper rather than the
     * delegate's result, so later calls in a chain also pass through it.
     */
    public static final class AlphaVertexConsumer implements VertexConsumer {
        private final VertexConsumer delegate;
        private final float alphaMultiplier;

        public AlphaVertexConsumer(VertexConsumer delegate, float alphaMultiplier) {
            this.delegate = delegate;
            this.alphaMultiplier = alphaMultiplier;
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            this.delegate.m_5483_(x, y, z);
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            // Math.round of a float gives an int, and a multiplier in 0..1 keeps the result
            // between 0 and the incoming alpha.
            this.delegate.m_6122_(red, green, blue, Math.round(alpha * this.alphaMultiplier));
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            this.delegate.m_7421_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_7122_(int u, int v) {
            this.delegate.m_7122_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            this.delegate.m_7120_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            this.delegate.m_5601_(x, y, z);
            return this;
        }

        @Override
        public void m_5752_() {
            this.delegate.m_5752_();
        }

        @Override
        public void m_7404_(int red, int green, int blue, int alpha) {
            this.delegate.m_7404_(red, green, blue, Math.round(alpha * this.alphaMultiplier));
        }

        @Override
        public void m_141991_() {
            this.delegate.m_141991_();
        }

        @Override
        public VertexConsumer misc(VertexFormatElement element, int... rawData) {
            this.delegate.misc(element, rawData);
            return this;
        }

        @Override
        public int applyBakedLighting(int packedLight, ByteBuffer data) {
            return this.delegate.applyBakedLighting(packedLight, data);
        }

        @Override
        public void putBulkData(
                PoseStack.Pose pose,
                BakedQuad quad,
                float[] brightness,
                float red,
                float green,
                float blue,
                float alpha,
                int[] packedLights,
                int packedOverlay,
                boolean readExistingColor
        ) {
            // Bulk quads get their float alpha scaled directly; for example, 1.0 with a multiplier
            // of 0.5 reaches the delegate as 0.5.
            this.delegate.putBulkData(
                    pose,
                    quad,
                    brightness,
                    red,
                    green,
                    blue,
                    alpha * this.alphaMultiplier,
                    packedLights,
                    packedOverlay,
                    readExistingColor
            );
        }
    }
}
