/*
 * Holds the three integer providers that a feature reads for its X radius, Z radius and height,
 * plus a codec that reads and writes them under the keys radius_x, radius_z and height.
 */
package org.bridatro.powderedup.common.worldgen.feature.config;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public record GuanoPileConfiguration(IntProvider radiusX, IntProvider radiusZ, IntProvider height)
        implements FeatureConfiguration {
    /**
     * The group order must match the record's component order, because apply passes the three
     * decoded values straight to the canonical constructor.
     */
    public static final Codec<GuanoPileConfiguration> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(
                    IntProvider.f_146531_.fieldOf("radius_x")
                            .forGetter(config -> config.radiusX),
                    IntProvider.f_146531_.fieldOf("radius_z")
                            .forGetter(config -> config.radiusZ),
                    IntProvider.f_146531_.fieldOf("height")
                            .forGetter(config -> config.height)
            )
            .apply(instance, GuanoPileConfiguration::new));
}
