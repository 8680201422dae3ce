/*
 * Builds the placement rules for two ore-like features whose configured forms come from the
 * SulfurConfiguredFeatures instance passed in. Unlike the other registers in this package, the
 * register and its entries are instance fields that the constructor fills in. The constructor must
 * therefore run, with the configured features already registered, before the placed-feature
 * registry resolves the suppliers. Each supplier fetches its configured feature's holder only when
 * it is invoked.
 */
package org.bridatro.powderedup.common.register;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.BlockPredicateFilter;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

public class SulfurPlacedFeatures {
    @Nullable
    public final DeferredRegister<PlacedFeature> PLACED_FEATURES =
            DeferredRegister.create(Registries.f_256988_, "powderedup");
    @Nullable
    public final RegistryObject<PlacedFeature> SULFUR_ORE_PLACED;
    @Nullable
    public final RegistryObject<PlacedFeature> GUANO_PATCH_PLACED;

    public SulfurPlacedFeatures(SulfurConfiguredFeatures configuredFeatures) {
        // 每次注册时拿到 ConfiguredFeature 的 Holder，并定义生成频率与高度。
        SULFUR_ORE_PLACED = PLACED_FEATURES.register("sulfur_ore", () -> new PlacedFeature(configuredFeatures.SULFUR_ORE.getHolder().get(),
                commonOrePlacement(4,
                        HeightRangePlacement.m_191692_(VerticalAnchor.m_158922_(0), VerticalAnchor.m_158922_(120)))));

        // Guano adds a block predicate filter after the biome filter. It combines f_190393_ with a
        // check on the block at Direction.DOWN's offset, the block directly under each candidate.
        // Candidates that fail are dropped, so 5 counts attempts, not patches.
        GUANO_PATCH_PLACED = PLACED_FEATURES.register("guano_patch", () -> new PlacedFeature(configuredFeatures.GUANO_PATCH.getHolder().get(),
                List.of(CountPlacement.m_191628_(5),
                        InSquarePlacement.m_191715_(),
                        HeightRangePlacement.m_191680_(VerticalAnchor.m_158921_(), VerticalAnchor.m_158922_(64)),
                        BiomeFilter.m_191561_(),
                        BlockPredicateFilter.m_191576_(
                                BlockPredicate.m_190404_(
                                        BlockPredicate.f_190393_,
                                        BlockPredicate.m_190423_(Direction.DOWN.m_122436_())
                                )
                        ))));
    }

    /**
     * Order matters. The count multiplies positions, in-square spreads them across the chunk, the
     * height modifier sets Y, and the biome filter discards positions outside allowed biomes. A
     * count of 4 therefore yields at most 4 placements.
     */
    private static List<PlacementModifier> commonOrePlacement(int count, PlacementModifier heightRange) {
        return List.of(CountPlacement.m_191628_(count),
                InSquarePlacement.m_191715_(),
                heightRange,
                BiomeFilter.m_191561_());
    }
}
