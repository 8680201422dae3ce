// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

/** A liquid whose source and flowing states share one fluid; its block is a LiquidBlock with LEVEL. */
public class FlowingFluid extends Fluid {
    private final Supplier<Block> block;
    private final FluidState source;

    public FlowingFluid(Supplier<Block> block) {
        this.block = block;
        this.source = new FluidState(this, 8, true, false);
    }

    public FluidState m_76068_(boolean falling) {
        return falling ? new FluidState(this, 8, true, true) : source;
    }

    public FluidState m_75953_(int amount, boolean falling) {
        return new FluidState(this, amount, false, falling);
    }

    @Override
    protected BlockState m_5804_(FluidState state) {
        int level = state.m_76170_() ? 0 : state.falling() ? 8 : 8 - state.m_76186_();
        return block.get().m_49966_().m_61124_(LiquidBlock.f_54688_, level);
    }
}
