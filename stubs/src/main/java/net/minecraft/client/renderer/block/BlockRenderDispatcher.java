// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Block models are not loaded, so a block is drawn as a full cube. */
public class BlockRenderDispatcher {
    private static final ModelPart.Cube FULL_BLOCK = new ModelPart.Cube(0.0F, 0.0F, 0.0F, 16.0F, 16.0F, 16.0F);

    public void m_234355_(BlockState state, BlockPos pos, Level level, PoseStack poseStack, VertexConsumer consumer,
            boolean checkSides, RandomSource random) {
        int light = level.m_46803_(pos) << 4 | 15 << 20;
        FULL_BLOCK.render(poseStack.m_85850_(), consumer, light, 0, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
