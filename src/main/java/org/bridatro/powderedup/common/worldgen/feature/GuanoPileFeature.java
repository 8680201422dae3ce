/*
 * Places an elliptical pile of guano layer blocks, one column at a time. Each call samples the two
 * radii and the peak height from the configuration. For each column inside the ellipse it walks
 * down from the origin's height to the first non-air block, checks that block, and sets a layer
 * block on top. The layer count tapers from the peak at the centre down to one at the rim.
 */
package org.bridatro.powderedup.common.worldgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

import org.bridatro.powderedup.common.block.GuanoLayerBlock;
import org.bridatro.powderedup.common.register.SulfurBlocks;
import org.bridatro.powderedup.common.worldgen.feature.config.GuanoPileConfiguration;

/**
 * Generates an ellipse of {@link org.bridatro.powderedup.common.block.GuanoLayerBlock}
 * layers — thickest at the centre, tapering to one layer at the rim.
 */
public class GuanoPileFeature extends Feature<GuanoPileConfiguration> {
    public GuanoPileFeature(Codec<GuanoPileConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<GuanoPileConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        BlockPos origin = context.m_159777_();
        RandomSource random = context.m_225041_();
        GuanoPileConfiguration config = context.m_159778_();

        int radiusX = config.radiusX().m_214085_(random);
        int radiusZ = config.radiusZ().m_214085_(random);
        int maxHeight = config.height().m_214085_(random);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        boolean placedSomething = false;

        for (int dx = -radiusX; dx <= radiusX; dx++) {
            for (int dz = -radiusZ; dz <= radiusZ; dz++) {
                // Ellipse bound
                if ((double) (dx * dx) / (radiusX * radiusX) + (double) (dz * dz) / (radiusZ * radiusZ) > 1.0) {
                    continue;
                }

                // Move down to the first non-air block
                pos.m_122154_(origin, dx, 0, dz);
                // The walk stops at the level's minimum height, so a column of air all the way
                // down ends there and does not loop forever.
                while (level.m_46859_(pos) && pos.m_123342_() > level.m_141937_()) {
                    pos.m_122184_(0, -1, 0);
                }
                BlockPos floor = pos.m_7949_();

                if (level.m_8055_(floor).m_60804_(level, floor)) {
                    // Height tapers with distance from the centre
                    double normalizedDist = Math.sqrt(
                            (double) (dx * dx) / (radiusX * radiusX) + (double) (dz * dz) / (radiusZ * radiusZ)
                    );
                    // Example: peak 5 at normalised distance 0.5 gives ceil(2.5) = 3 layers; at
                    // the rim the distance is 1.0, which gives 0 and is raised to 1.
                    int height = (int) Math.ceil(maxHeight * (1.0D - normalizedDist));
                    height = Math.max(1, height);

                    BlockPos layerPos = floor.m_7494_();
                    // Only an air block is replaced, so existing blocks above the floor are left
                    // as they are.
                    if (level.m_46859_(layerPos)) {
                        // Flag 2 sends the change to clients without notifying neighbouring
                        // blocks.
                        level.m_7731_(
                                layerPos,
                                SulfurBlocks.GUANO_LAYER.get().m_49966_()
                                        .m_61124_(GuanoLayerBlock.LAYERS, height),
                                2
                        );
                        placedSomething = true;
                    }
                }
            }
        }
        // False means no column got a layer, for example when every column was blocked or failed
        // the floor check.
        return placedSomething;
    }
}
