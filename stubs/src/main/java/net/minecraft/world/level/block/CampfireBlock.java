// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.block;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CampfireBlock extends BaseEntityBlock {
    public static final BooleanProperty f_51227_ = BlockStateProperties.f_61443_;
    private static final VoxelShape SHAPE = Block.m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 7.0D, 16.0D);

    public CampfireBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_51227_, true));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Only the lit flag is defined here, while Minecraft's campfire also has signal-fire,
        // waterlogged and facing properties.
        builder.m_61104_(f_51227_);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /** The held item goes on the fire when a campfire recipe takes it and a slot is free (a creative player keeps it). */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.m_7702_(pos) instanceof CampfireBlockEntity campfire) {
            ItemStack stack = player.m_21120_(hand);
            Optional<AbstractCookingRecipe> recipe = campfire.getCookableRecipe(stack);
            if (recipe.isPresent()) {
                // Unlike Minecraft, placing food here awards no campfire interaction statistic.
                if (!level.m_5776_() && campfire.m_238284_(player, player.m_150110_().f_35937_ ? stack.m_41777_() : stack, recipe.get().m_43753_())) {
                    return InteractionResult.SUCCESS;
                }
                return InteractionResult.CONSUME;
            }
        }
        return InteractionResult.PASS;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CampfireBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Minecraft gives the client a particle ticker while lit and the server a cooldown ticker
        // while unlit, but this stub returns null in both cases, so an unlit campfire's cooking
        // progress is never wound back.
        return level.m_5776_() || !state.m_61143_(f_51227_) ? null : m_152132_(type, BlockEntityType.CAMPFIRE, CampfireBlockEntity::cookTick);
    }
}
