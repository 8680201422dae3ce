// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Draws an item's baked model, or hands it to the item's custom renderer when its client extensions give one.
 * Every stack drawn is kept in {@code rendered}.
 */
public class ItemRenderer {
    private final ModelManager modelManager;
    private final BlockEntityWithoutLevelRenderer blockEntityRenderer;
    public final List<ItemStack> rendered = new ArrayList<>();

    public ItemRenderer(ModelManager modelManager, BlockEntityWithoutLevelRenderer blockEntityRenderer) {
        this.modelManager = modelManager;
        this.blockEntityRenderer = blockEntityRenderer;
    }

    public BlockEntityWithoutLevelRenderer getBlockEntityRenderer() {
        return blockEntityRenderer;
    }

    /** An item with a custom renderer has a builtin/entity model in the game (those files are not shipped here). */
    public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
        // Model overrides are not resolved here, so item property predicates never pick a variant
        // as they do in the game.
        BakedModel model = modelManager.getItemModel(stack.m_41720_());
        if (IClientItemExtensions.of(stack).getCustomRenderer() == blockEntityRenderer) {
            return model;
        }
        return new BakedModel() {
            @Override
            public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random) {
                return List.of();
            }

            @Override
            public ItemTransforms m_7442_() {
                return model.m_7442_();
            }

            @Override
            public boolean m_7521_() {
                return true;
            }
        };
    }

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay, PoseStack poseStack,
            MultiBufferSource buffer, Level level, int seed) {
        if (!stack.m_41619_()) {
            boolean leftHand = context == ItemDisplayContext.FIRST_PERSON_LEFT_HAND || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
            m_115143_(stack, context, leftHand, poseStack, buffer, packedLight, packedOverlay, m_174264_(stack, level, null, seed));
        }
    }

    public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight, int packedOverlay, BakedModel model) {
        if (stack.m_41619_()) {
            return;
        }
        rendered.add(stack);
        poseStack.m_85836_();
        // The game goes through Forge's camera-transform hook here, which can also swap the model.
        model.m_7442_().m_269404_(context).m_111763_(leftHand, poseStack);
        poseStack.m_85837_(-0.5, -0.5, -0.5);
        if (model.m_7521_()) {
            IClientItemExtensions.of(stack).getCustomRenderer().m_108829_(stack, context, poseStack, buffer, packedLight, packedOverlay);
        } else {
            VertexConsumer consumer = buffer.m_6299_(Sheets.m_110791_());
            // Only side-less quads are drawn, untinted and without glint; the game also draws each
            // face's quads, applies item colors and glint, and uses the model's own render types.
            for (BakedQuad quad : model.m_213637_(null, null, RandomSource.m_216327_())) {
                consumer.m_85987_(poseStack.m_85850_(), quad, 1.0F, 1.0F, 1.0F, packedLight, packedOverlay);
            }
        }
        poseStack.m_85849_();
    }
}
