// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.level.block.state.BlockState;

public class WeightedStateProvider extends BlockStateProvider {
    private final SimpleWeightedRandomList<BlockState> weightedList;

    public WeightedStateProvider(SimpleWeightedRandomList<BlockState> weightedList) {
        // Throws on an empty list; Minecraft's constructor accepts one, and only its codec rejects
        // it.
        if (weightedList.m_146337_()) {
            throw new IllegalArgumentException("WeightedStateProvider with no states");
        }
        this.weightedList = weightedList;
    }

    @Override
    public BlockState m_213972_(RandomSource random, BlockPos pos) {
        return weightedList.m_216829_(random).orElseThrow();
    }
}
