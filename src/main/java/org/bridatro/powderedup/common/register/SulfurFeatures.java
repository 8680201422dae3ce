/*
 * Registers one custom world generation feature, the guano pile, in a Forge deferred register that
 * register(eventBus) attaches to the mod bus. The feature is built with
 * GuanoPileConfiguration.CODEC, which configured features of this type use to read their settings.
 */
package org.bridatro.powderedup.common.register;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.bridatro.powderedup.common.worldgen.feature.GuanoPileFeature;
import org.bridatro.powderedup.common.worldgen.feature.config.GuanoPileConfiguration;

public class SulfurFeatures {

    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(ForgeRegistries.FEATURES, "powderedup");

    public static void register(IEventBus eventBus) {
        FEATURES.register(eventBus);
    }

    /**
     * The path "guano_pile" is the id that configured features refer to when they use this
     * feature.
     */
    public static final RegistryObject<GuanoPileFeature> GUANO_PILE_FEATURE = FEATURES.register("guano_pile",
            () -> new GuanoPileFeature(GuanoPileConfiguration.CODEC)
    );
}
