/*
 * Defines two configured features in its own deferred register: an ore feature that replaces
 * tag-matched stone and deepslate with the two sulfur ores, and a random patch that scatters guano
 * layers one to four deep. The register, its entries and the rule tests are instance fields, so
 * they exist per object; an instance has to be created and its CONFIGURED_FEATURES attached to the
 * mod event bus for either feature to be registered. Both suppliers run at registration, after the
 * sulfur blocks exist.
 */
package org.bridatro.powderedup.common.register;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.RandomPatchConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.WeightedStateProvider;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.TagMatchTest;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;
import org.bridatro.powderedup.common.block.GuanoLayerBlock;

/** Add new configured features here. Deferred Register is under the variable `CONFIGURED_FEATURES` **/
public class SulfurConfiguredFeatures {

    /**
     * Has to be declared before SULFUR_ORE and GUANO_PATCH, because instance initializers run in
     * textual order and both call register on it.
     */
    @Nullable
    public final DeferredRegister<ConfiguredFeature<?, ?>> CONFIGURED_FEATURES = DeferredRegister.create(Registries.f_256911_, "powderedup");

    /**
     * The supplier reads this.ruleTest and this.deepslateRuleTest, which are declared further down.
     * That works because the lambda runs after construction, when both are already set. Each ore
     * variant replaces its own stone, and 9 is the size passed to OreConfiguration.
     */
    @Nullable
    public final RegistryObject<ConfiguredFeature<?, ?>> SULFUR_ORE = CONFIGURED_FEATURES.register("sulfur_ore", () -> new ConfiguredFeature<>(
            Feature.f_65731_, new OreConfiguration(List.of(
            OreConfiguration.m_161021_(this.ruleTest, SulfurBlocks.SULFUR_ORE.get().m_49966_()),
            OreConfiguration.m_161021_(this.deepslateRuleTest, SulfurBlocks.DEEPSLATE_SULFUR_ORE.get().m_49966_())),
            9)
    ));


    /**
     * 64 tries with a horizontal spread of 7 and a vertical spread of 3; each try places one block
     * chosen by guanoProvider through a simple-block feature.
     */
    @Nullable
    public final RegistryObject<ConfiguredFeature<?,?>> GUANO_PATCH = CONFIGURED_FEATURES.register("guano_patch", () -> new ConfiguredFeature<>(
            Feature.f_65763_,
            new RandomPatchConfiguration(64, 7, 3, PlacementUtils.m_206495_(
                    Feature.f_65741_,
                    new SimpleBlockConfiguration(
                            guanoProvider()
                    )))
    ));

    @Nullable
    private final RuleTest ruleTest = new TagMatchTest(BlockTags.f_144266_);

    @Nullable
    private final RuleTest deepslateRuleTest = new TagMatchTest(BlockTags.f_144267_);

    /**
     * Static and called only inside the GUANO_PATCH supplier, so the four GUANO_LAYER.get() calls
     * happen after the guano block is registered. The weights 8, 4, 2 and 1 add up to 15, so a
     * one-layer state has weight 8 of 15 and a four-layer state 1 of 15; each extra layer halves
     * the weight.
     */
    private static WeightedStateProvider guanoProvider() {
        return new WeightedStateProvider(
                SimpleWeightedRandomList.<BlockState>m_146263_()
                        .m_146271_(
                                SulfurBlocks.GUANO_LAYER.get()
                                        .m_49966_()
                                        .m_61124_(GuanoLayerBlock.LAYERS, 1),
                                8)
                        .m_146271_(
                                SulfurBlocks.GUANO_LAYER.get()
                                        .m_49966_()
                                        .m_61124_(GuanoLayerBlock.LAYERS, 2),
                                4)
                        .m_146271_(
                                SulfurBlocks.GUANO_LAYER.get()
                                        .m_49966_()
                                        .m_61124_(GuanoLayerBlock.LAYERS, 3),
                                2)
                        .m_146271_(
                                SulfurBlocks.GUANO_LAYER.get()
                                        .m_49966_()
                                        .m_61124_(GuanoLayerBlock.LAYERS, 4),
                                1)
                        .m_146270_()
        );

    }

}
