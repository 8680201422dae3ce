// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;

public class BlockPredicateFilter extends PlacementModifier {
    private BlockPredicateFilter(BlockPredicate predicate) {
    }

    public static BlockPredicateFilter m_191576_(BlockPredicate predicate) {
        return new BlockPredicateFilter(predicate);
    }
}
