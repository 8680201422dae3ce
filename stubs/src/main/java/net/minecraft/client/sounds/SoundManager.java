// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.sounds;

import net.minecraft.client.Options;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    public final SoundEngine soundEngine;

    public SoundManager(Options options) {
        this.soundEngine = new SoundEngine(options);
    }

    public void m_120367_(SoundInstance sound) {
        soundEngine.play(sound);
    }

    public void m_120399_(SoundInstance sound) {
        soundEngine.stop(sound);
    }

    /**
     * The volume goes unused, and unlike Minecraft a MASTER change sets no listener gain.
     */
    public void m_120358_(SoundSource source, float volume) {
        soundEngine.updateCategoryVolume(source, volume);
    }

    public void tick() {
        soundEngine.tick();
    }
}
