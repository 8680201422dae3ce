// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Runs the renderer registered for a block entity's type, creating it on first use. */
public class BlockEntityRenderDispatcher {
    private final Supplier<EntityRenderDispatcher> entityRenderDispatcher;
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    public BlockEntityRenderDispatcher(Supplier<EntityRenderDispatcher> entityRenderDispatcher) {
        this.entityRenderDispatcher = entityRenderDispatcher;
    }

    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        return (BlockEntityRenderer<E>) renderers.computeIfAbsent(blockEntity.m_58903_(), type -> {
            BlockEntityRendererProvider<?> provider = BlockEntityRenderers.PROVIDERS.get(type);
            return provider == null ? null : provider.m_173570_(new BlockEntityRendererProvider.Context(this, entityRenderDispatcher.get()));
        });
    }

    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffer) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        Level level = blockEntity.m_58904_();
        if (renderer != null && level != null) {
            // Reads block light at the position and fixes sky light at 15, whereas Minecraft reads
            // both from the level and skips renderers that are out of view range.
            int light = LightTexture.m_109885_(level.m_46803_(blockEntity.m_58899_()), 15);
            renderer.m_6922_(blockEntity, partialTick, poseStack, buffer, light, OverlayTexture.f_118083_);
        }
    }
}
