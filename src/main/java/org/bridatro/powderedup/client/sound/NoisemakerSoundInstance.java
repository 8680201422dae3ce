/*
 * A radio noise sound that follows a NoisemakerEntity's position each tick and fades out late in
 * the entity's life.
 */
package org.bridatro.powderedup.client.sound;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

import org.bridatro.powderedup.common.entity.NoisemakerEntity;
import org.bridatro.powderedup.common.register.SulfurSounds;

public class NoisemakerSoundInstance extends AbstractTickableSoundInstance {
    private final NoisemakerEntity entity;

    public NoisemakerSoundInstance(NoisemakerEntity entity) {
        super(SulfurSounds.RADIO_NOISE.get(), SoundSource.NEUTRAL, SoundInstance.m_235150_());
        this.entity = entity;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 0.6f;
        this.f_119574_ = 1.0f;
        this.f_119575_ = entity.m_20185_();
        this.f_119576_ = entity.m_20186_();
        this.f_119577_ = entity.m_20189_();
    }

    @Override
    public void m_7788_() {
        // A removed entity ends playback at once.
        if (entity.m_213877_()) {
            m_119609_();
            return;
        }
        this.f_119575_ = entity.m_20185_();
        this.f_119576_ = entity.m_20186_();
        this.f_119577_ = entity.m_20189_();

        // Fade out sound once the entity is older than 1100 ticks
        int life = entity.getLifeTicks();
        if (life > 1100) {
            // The volume falls by 0.01 per tick past 1100: life 1150 gives 0.6 - 0.5 = 0.1, and
            // from 1160 on it stays at 0.
            this.f_119573_ = Math.max(0.6f - (life - 1100) / 100.0f, 0.0f);
        } else {
            this.f_119573_ = 0.6f;
        }
    }
}
