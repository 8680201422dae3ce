/*
 * Draws a falling guano entity as the block model of its block state, offset so the block's
 * footprint is centred on the entity, then calls the base renderer's method. Block states whose
 * render shape is not MODEL draw nothing at all.
 */
package org.bridatro.powderedup.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

import org.bridatro.powderedup.common.entity.FallingGuanoEntity;

/**
 * Renders the falling guano entity the way a generic falling block renders, using the entity's block state.
 */
public class FallingGuanoRenderer extends EntityRenderer<FallingGuanoEntity>
{
    private final BlockRenderDispatcher blockRenderer;

    public FallingGuanoRenderer(EntityRendererProvider.Context context)
    {
        super(context);
        this.f_114477_ = 0.5F;
        this.blockRenderer = context.m_234597_();
    }

    @Override
    public void m_7392_(FallingGuanoEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight)
    {
        BlockState blockstate = entity.getBlockState();
        // Non-model shapes return before super is called, so the base renderer's method is skipped
        // for them too.
        if (blockstate.m_60799_() != RenderShape.MODEL)
        {
            return;
        } else
        {
            poseStack.m_85836_();
            // The block position is built from the entity's x and z and a bounding-box coordinate.
            // It is passed to the block renderer with the level and that level's random source.
            BlockPos blockpos = BlockPos.m_274561_(entity.m_20185_(), entity.m_20191_().f_82292_, entity.m_20189_());
            // Block models span 0 to 1 on each axis, so shifting by half a block on x and z
            // centres the model on the entity's position.
            poseStack.m_85837_(-0.5D, 0.0D, -0.5D);
            this.blockRenderer.m_234355_(blockstate, blockpos, entity.m_9236_(), poseStack,
                    buffer.m_6299_(RenderType.m_110451_()), false, entity.m_9236_().f_46441_);
            poseStack.m_85849_();
            super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        }
    }

    /**
     * Returns the location of an entity's texture.
     */
    @Override
    public ResourceLocation m_5478_(FallingGuanoEntity entity)
    {
        return TextureAtlas.f_118259_;
    }
}
