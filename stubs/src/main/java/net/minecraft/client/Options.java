// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.sounds.SoundSource;

public class Options {
    private final Map<SoundSource, Float> soundVolumes = new EnumMap<>(SoundSource.class);

    public float m_92147_(SoundSource source) {
        return soundVolumes.getOrDefault(source, 1.0F);
    }
}
