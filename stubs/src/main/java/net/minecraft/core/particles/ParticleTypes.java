// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/** The vanilla particle types the mod names, registered under their vanilla ids. */
public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = simple("flame");
    public static final SimpleParticleType f_123747_ = simple("flash");
    public static final ParticleType<ItemParticleOption> f_123752_ = Registry.register(BuiltInRegistries.PARTICLE_TYPE, "item",
            new ParticleType<ItemParticleOption>(false, ItemParticleOption.DESERIALIZER) {
                public Codec<ItemParticleOption> m_7652_() {
                    // Asking for the codec throws in this stub, whereas Minecraft's item particle
                    // type returns a codec for ItemParticleOption.
                    throw new UnsupportedOperationException("item particles have no codec here");
                }
            });
    public static final SimpleParticleType f_123755_ = simple("large_smoke");
    public static final SimpleParticleType f_123756_ = simple("lava");
    public static final SimpleParticleType f_123759_ = simple("poof");
    public static final SimpleParticleType f_123762_ = simple("smoke");
    public static final SimpleParticleType f_123772_ = simple("splash");
    public static final SimpleParticleType f_123778_ = simple("campfire_signal_smoke");
    public static final SimpleParticleType f_123795_ = simple("bubble");
    public static final SimpleParticleType f_123797_ = simple("crit");
    public static final SimpleParticleType f_123812_ = simple("explosion");
    public static final SimpleParticleType f_175834_ = simple("small_flame");

    private static SimpleParticleType simple(String id) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, id, new SimpleParticleType(false));
    }
}
