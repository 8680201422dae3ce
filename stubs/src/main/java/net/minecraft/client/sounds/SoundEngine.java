// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Options;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

/**
 * Keeps the playing sounds with the volume each would be played at; nothing is heard. Every play and stop
 * request and every category volume update is kept, so callers can be checked.
 */
public class SoundEngine {
    private final Options options;
    public final Map<SoundInstance, Float> playing = new LinkedHashMap<>();
    public final List<SoundInstance> played = new ArrayList<>();
    public final List<SoundInstance> stopped = new ArrayList<>();
    public final List<SoundSource> categoryUpdates = new ArrayList<>();

    public SoundEngine(Options options) {
        this.options = options;
    }

    public void play(SoundInstance sound) {
        played.add(sound);
        if (sound instanceof TickableSoundInstance tickable && tickable.m_7801_()) {
            return;
        }
        playing.put(sound, calculateVolume(sound));
    }

    public void stop(SoundInstance sound) {
        stopped.add(sound);
        playing.remove(sound);
    }

    public void updateCategoryVolume(SoundSource source, float volume) {
        categoryUpdates.add(source);
        playing.replaceAll((sound, current) -> calculateVolume(sound));
    }

    /** A one-shot sound lasts a tick; tickable sounds tick until they stop, looping ones until stopped. */
    public void tick() {
        for (SoundInstance sound : new ArrayList<>(playing.keySet())) {
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.m_7788_();
                if (tickable.m_7801_()) {
                    playing.remove(sound);
                } else {
                    playing.put(sound, calculateVolume(sound));
                }
            } else if (!sound.isLooping()) {
                playing.remove(sound);
            }
        }
    }

    public float calculateVolume(SoundInstance sound) {
        return Mth.m_14036_(sound.getVolume() * options.m_92147_(sound.getSource()), 0.0F, 1.0F);
    }
}
