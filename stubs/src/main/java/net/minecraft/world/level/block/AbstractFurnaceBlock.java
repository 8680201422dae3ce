// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** Furnace, smoker and blast furnace: a block entity of the given type, ticked on the server. */
public class AbstractFurnaceBlock extends BaseEntityBlock {
    public static final BooleanProperty f_48684_ = BlockStateProperties.f_61443_;

    private final Supplier<BlockEntityType<? extends AbstractFurnaceBlockEntity>> type;

    public AbstractFurnaceBlock(BlockBehaviour.Properties properties, Supplier<BlockEntityType<? extends AbstractFurnaceBlockEntity>> type) {
        super(properties);
        this.type = type;
        m_49959_(f_49792_.m_61090_().m_61124_(f_48684_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Only the lit property is registered here, whereas the game's furnace blocks also carry a
        // horizontal facing property, so states in this stub have no facing.
        builder.m_61104_(f_48684_);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return type.get().m_155264_(pos, state);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> actual) {
        return level.m_5776_() ? null : m_152132_(actual, (BlockEntityType<AbstractFurnaceBlockEntity>) type.get(), AbstractFurnaceBlockEntity::serverTick);
    }
}
