/*
 * Declares two particle types lazily in one DeferredRegister: a colored campfire smoke type that
 * carries its own options, and a flashbang burst that takes no parameters.
 */
package org.bridatro.powderedup.common.register;

import com.mojang.serialization.Codec;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.bridatro.powderedup.common.particle.ColoredCampfireSmokeOptions;

/**
 * Particle types registered by the mod.
 */
public final class SulfurParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "powderedup");

    /**
     * ParticleType is abstract, so an anonymous subclass is needed. It pairs the DESERIALIZER
     * given to the constructor with the CODEC returned from m_7652_, and both must describe the
     * same ColoredCampfireSmokeOptions data. Its boolean argument is true, while the flashbang
     * type passes false.
     */
    public static final RegistryObject<ParticleType<ColoredCampfireSmokeOptions>> COLORED_CAMPFIRE_SMOKE =
            PARTICLE_TYPES.register("colored_campfire_smoke", () ->
                    new ParticleType<ColoredCampfireSmokeOptions>(true, ColoredCampfireSmokeOptions.DESERIALIZER) {
                        @Override
                        public Codec<ColoredCampfireSmokeOptions> m_7652_() {
                            return ColoredCampfireSmokeOptions.CODEC;
                        }
                    }
            );

    public static final RegistryObject<SimpleParticleType> FLASHBANG_BURST =
            PARTICLE_TYPES.register("flashbang_burst", () -> new SimpleParticleType(false));

    private SulfurParticles() {
    }
}
