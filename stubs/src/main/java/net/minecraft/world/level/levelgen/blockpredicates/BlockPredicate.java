// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.levelgen.blockpredicates;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.WorldGenLevel;

public interface BlockPredicate {
    BlockPredicate f_190393_ = (level, pos) -> level.m_8055_(pos).m_60795_();

    boolean test(WorldGenLevel level, BlockPos pos);

    static BlockPredicate m_190404_(BlockPredicate... predicates) {
        return (level, pos) -> {
            for (BlockPredicate predicate : predicates) {
                if (!predicate.test(level, pos)) {
                    return false;
                }
            }
            return true;
        };
    }

    static BlockPredicate m_190423_(Vec3i offset) {
        return (level, pos) -> {
            BlockPos at = pos.m_121955_(offset);
            return level.m_8055_(at).m_60783_(level, at, Direction.UP);
        };
    }
}
