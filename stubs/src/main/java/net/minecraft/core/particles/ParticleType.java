// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;

public abstract class ParticleType<T extends ParticleOptions> {
    private final ParticleOptions.Deserializer<T> deserializer;

    protected ParticleType(boolean overrideLimiter, ParticleOptions.Deserializer<T> deserializer) {
        this.deserializer = deserializer;
    }

    public ParticleOptions.Deserializer<T> m_123743_() { return deserializer; }

    public abstract Codec<T> m_7652_();
}
