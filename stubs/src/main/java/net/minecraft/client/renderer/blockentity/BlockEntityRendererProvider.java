// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> m_173570_(Context context);

    class Context {
        private final EntityRenderDispatcher entityRenderer;

        /**
         * Drops the block entity dispatcher, which the game's context keeps.
         */
        public Context(BlockEntityRenderDispatcher blockEntityRenderDispatcher, EntityRenderDispatcher entityRenderer) {
            this.entityRenderer = entityRenderer;
        }

        public EntityRenderDispatcher m_234446_() {
            return entityRenderer;
        }
    }
}
