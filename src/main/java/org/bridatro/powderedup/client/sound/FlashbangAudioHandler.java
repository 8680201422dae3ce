/*
 * Holds the client's flashbang audio state in static fields. trigger starts a timed effect and
 * plays a ringing sound. While the effect is active, applyDucking lowers every other sound by a
 * factor that recovers over the duration, and the ringing sound polls getRingingVolume to fade
 * out. The client tick ends the effect when its time is up and pokes the sound manager's AMBIENT
 * volume, so that playing volumes are worked out again. Logging out resets everything.
 */
package org.bridatro.powderedup.client.sound;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.bridatro.powderedup.common.register.SulfurSounds;

@Mod.EventBusSubscriber(modid = "powderedup", value = Dist.CLIENT)
public final class FlashbangAudioHandler {
	private static final float DUCK_HOLD_SECONDS = 0.2F;
	private static final float MAX_DUCK_AMOUNT = 0.97F;
	private static final float RING_MAX_VOLUME = 0.22F;

	@Nullable
	private static FlashbangRingingSoundInstance ringingSound;
	private static boolean active;
	private static boolean needsVolumeRestore;
	private static float durationSeconds;
	private static float strength;
	private static long startedAtMillis;

	private FlashbangAudioHandler() {
	}

	public static void trigger(float newDurationSeconds, float newStrength) {
		Minecraft minecraft = Minecraft.m_91087_();
		// Stopping the old ring first keeps only one ring playing when triggers overlap.
		if (ringingSound != null) {
			minecraft.m_91106_().m_120399_(ringingSound);
		}
		// The floor of 0.01 s keeps the divisions in getProgress and getDuckMultiplier from
		// dividing by zero.
		durationSeconds = Math.max(0.01F, newDurationSeconds);
		strength = Mth.m_14036_(newStrength, 0.0F, 1.0F);
		startedAtMillis = Util.m_137550_();
		active = true;
		needsVolumeRestore = true;
		ringingSound = new FlashbangRingingSoundInstance();
		minecraft.m_91106_().m_120367_(ringingSound);
		refreshPlayingVolumes(minecraft);
	}

	/**
	 * The ring itself is exempt, so it is never ducked under its own effect.
	 */
	public static float applyDucking(SoundInstance sound, float originalVolume) {
		if (!active) {
			return originalVolume;
		}
		if (sound.m_7904_().equals(SulfurSounds.FLASHBANG_RING.getId())) {
			return originalVolume;
		}
		return originalVolume * getDuckMultiplier();
	}

	public static float getRingingVolume() {
		if (!active) {
			return 0.0F;
		}
		float progress = getProgress();
		float proximityVolume = Mth.m_14179_(strength, 0.25F, 1.0F);
		// smootherStep runs from 0 to 1, so the fade goes from 1 at the start to 0 at the end; the
		// result is at most 0.22 times the strength-based factor.
		float fade = (float) Math.pow(1.0F - smootherStep(progress), 1.1D);
		return RING_MAX_VOLUME * proximityVolume * fade;
	}

	public static boolean isActive() {
		return active;
	}

	/**
	 * Full ducking holds for 0.2 s and then recovers. With strength 1 and a 2.2 s duration,
	 * elapsed 0.1 gives a multiplier of 0.03; at elapsed 1.2 recovery is 0.5, smootherStep gives
	 * 0.5, and the multiplier is 1 - 0.5*0.97 = 0.515.
	 */
	private static float getDuckMultiplier() {
		float elapsed = getElapsedSeconds();
		float recoveryProgress = Mth.m_14036_((elapsed - DUCK_HOLD_SECONDS)
				/ Math.max(0.01F, durationSeconds - DUCK_HOLD_SECONDS), 0.0F, 1.0F);
		float currentDuck = strength * (1.0F - smootherStep(recoveryProgress));
		return 1.0F - currentDuck * MAX_DUCK_AMOUNT;
	}

	private static float getProgress() {
		return Mth.m_14036_(getElapsedSeconds() / durationSeconds, 0.0F, 1.0F);
	}

	private static float getElapsedSeconds() {
		return (Util.m_137550_() - startedAtMillis) / 1000.0F;
	}

	/**
	 * 6t^5 - 15t^4 + 10t^3 maps 0 to 0, 0.5 to 0.5 and 1 to 1, with flat ends.
	 */
	private static float smootherStep(float value) {
		return value * value * value * (value * (value * 6.0F - 15.0F) + 10.0F);
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}
		Minecraft minecraft = Minecraft.m_91087_();
		// Deactivation comes before the refresh below, so the last refresh runs with active false
		// and applyDucking hands back undimmed volumes; needsVolumeRestore then stops further
		// refreshes.
		if (active && getElapsedSeconds() >= durationSeconds) {
			active = false;
			if (ringingSound != null) {
				minecraft.m_91106_().m_120399_(ringingSound);
				ringingSound = null;
			}
		}
		if (active || needsVolumeRestore) {
			refreshPlayingVolumes(minecraft);
			if (!active) {
				needsVolumeRestore = false;
			}
		}
	}

	private static void refreshPlayingVolumes(Minecraft minecraft) {
		SoundSource refreshSource = SoundSource.AMBIENT;
		minecraft.m_91106_().m_120358_(refreshSource, minecraft.f_91066_.m_92147_(refreshSource));
	}

	@SubscribeEvent
	public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
		Minecraft minecraft = Minecraft.m_91087_();
		active = false;
		needsVolumeRestore = false;
		if (ringingSound != null) {
			minecraft.m_91106_().m_120399_(ringingSound);
			ringingSound = null;
		}
		refreshPlayingVolumes(minecraft);
	}
}
