/*
 * A non-positional ring played for a flashbang. Its volume comes from FlashbangAudioHandler at
 * construction and again each tick.
 */
package org.bridatro.powderedup.client.sound;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

import org.bridatro.powderedup.common.register.SulfurSounds;

public final class FlashbangRingingSoundInstance extends AbstractTickableSoundInstance {
	public FlashbangRingingSoundInstance() {
		super(SulfurSounds.FLASHBANG_RING.get(), SoundSource.PLAYERS, SoundInstance.m_235150_());
		this.f_119582_ = true;
		this.f_119580_ = SoundInstance.Attenuation.NONE;
		this.f_119578_ = false;
		this.f_119573_ = FlashbangAudioHandler.getRingingVolume();
		this.f_119574_ = 1.0F;
	}

	@Override
	public void m_7788_() {
		if (!FlashbangAudioHandler.isActive()) {
			this.m_119609_();
			return;
		}
		this.f_119573_ = FlashbangAudioHandler.getRingingVolume();
	}
}
