/*
 * A looping gas sound tied to one SmokeGrenadeEntity, made and stopped by
 * SmokeReleaseSoundManager. Each tick it follows the grenade and scales its volume by the
 * grenade's smoke sound volume.
 */
package org.bridatro.powderedup.client.sound;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

import org.bridatro.powderedup.common.entity.SmokeGrenadeEntity;
import org.bridatro.powderedup.common.register.SulfurSounds;

final class SmokeReleaseSoundInstance extends AbstractTickableSoundInstance {
	private static final float MAX_VOLUME = 0.65F;

	private final SmokeGrenadeEntity smokeGrenade;

	SmokeReleaseSoundInstance(SmokeGrenadeEntity smokeGrenade) {
		super(SulfurSounds.GAS_LOOP.get(), SoundSource.BLOCKS, RandomSource.m_216327_());
		this.smokeGrenade = smokeGrenade;
		this.f_119578_ = true;
		this.f_119579_ = 0;
		this.f_119580_ = SoundInstance.Attenuation.LINEAR;
		// It starts silent; the real volume is set on the first tick.
		this.f_119573_ = 0.0F;
		updatePosition();
	}

	@Override
	public void m_7788_() {
		// It stops itself when the grenade is removed or its smoke has ended.
		if (smokeGrenade.m_213877_() || !smokeGrenade.isSmokeActive()) {
			m_119609_();
			return;
		}

		updatePosition();
		f_119573_ = MAX_VOLUME * smokeGrenade.getSmokeSoundVolume();
	}

	/**
	 * This lets the package's manager end playback from outside the tick.
	 */
	void stopPlayback() {
		m_119609_();
	}

	private void updatePosition() {
		f_119575_ = smokeGrenade.m_20185_();
		f_119576_ = smokeGrenade.m_20186_();
		f_119577_ = smokeGrenade.m_20189_();
	}
}
