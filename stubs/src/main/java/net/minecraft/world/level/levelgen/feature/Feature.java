// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.RandomPatchConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    /** World generation is not rebuilt here: ore veins and random patches are data the mod configures, never placed. */
    public static final Feature<OreConfiguration> f_65731_ = register("ore", new Feature<>(null) {
        @Override
        public boolean m_142674_(FeaturePlaceContext<OreConfiguration> context) {
            // Places nothing and returns false, where Minecraft's ore feature sets a vein of
            // target blocks.
            return false;
        }
    });
    public static final Feature<SimpleBlockConfiguration> f_65741_ = register("simple_block", new Feature<>(null) {
        @Override
        public boolean m_142674_(FeaturePlaceContext<SimpleBlockConfiguration> context) {
            BlockState state = context.m_159778_().toPlace().m_213972_(context.m_225041_(), context.m_159777_());
            if (!state.m_60710_(context.m_159774_(), context.m_159777_())) {
                return false;
            }
            // Any state is set as a single block; Minecraft also places two-block-tall plants as
            // both halves.
            return context.m_159774_().m_7731_(context.m_159777_(), state, 2);
        }
    });
    public static final Feature<RandomPatchConfiguration> f_65763_ = register("random_patch", new Feature<>(null) {
        @Override
        public boolean m_142674_(FeaturePlaceContext<RandomPatchConfiguration> context) {
            // Places nothing and returns false, where Minecraft's random patch places its feature
            // at scattered tries around the origin.
            return false;
        }
    });

    private final Codec<FC> configurationCodec;

    public Feature(Codec<FC> codec) {
        this.configurationCodec = codec;
    }

    private static <C extends FeatureConfiguration, F extends Feature<C>> F register(String id, F feature) {
        return Registry.register(BuiltInRegistries.FEATURE, id, feature);
    }

    public Codec<FC> configurationCodec() {
        return configurationCodec;
    }

    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);

    public boolean place(FC config, WorldGenLevel level, RandomSource random, BlockPos origin) {
        return m_142674_(new FeaturePlaceContext<>(level, random, origin, config));
    }
}
