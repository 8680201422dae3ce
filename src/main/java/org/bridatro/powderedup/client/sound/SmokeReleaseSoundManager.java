/*
 * Keeps exactly one release sound per smoke-emitting grenade on the client. Each end-of-tick pass
 * scans the level's entities, starts a sound for each new active grenade, and stops sounds whose
 * grenade was not seen active.
 */
package org.bridatro.powderedup.client.sound;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.bridatro.powderedup.common.entity.SmokeGrenadeEntity;

@Mod.EventBusSubscriber(modid = "powderedup", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SmokeReleaseSoundManager {
	/**
	 * Keyed by entity id and owned only by the client tick below.
	 */
	private static final Map<Integer, SmokeReleaseSoundInstance> ACTIVE_SOUNDS = new HashMap<>();

	private SmokeReleaseSoundManager() {
	}

	@SubscribeEvent
	public static void tick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		Minecraft minecraft = Minecraft.m_91087_();
		// With no level loaded, every tracked sound is stopped and the map cleared.
		if (minecraft.f_91073_ == null) {
			stopAll();
			return;
		}

		// Rebuilt on every tick and used afterwards to spot grenades that are gone or whose smoke
		// has ended.
		Set<Integer> activeSmokeIds = new HashSet<>();
		for (Entity entity : minecraft.f_91073_.m_104735_()) {
			if (entity instanceof SmokeGrenadeEntity smokeGrenade && smokeGrenade.isSmokeActive()) {
				int entityId = smokeGrenade.m_19879_();
				activeSmokeIds.add(entityId);
				// computeIfAbsent creates and plays a sound only for an id not yet tracked, so
				// later ticks reuse the same instance.
				ACTIVE_SOUNDS.computeIfAbsent(entityId, ignored -> {
					SmokeReleaseSoundInstance sound = new SmokeReleaseSoundInstance(smokeGrenade);
					minecraft.m_91106_().m_120367_(sound);
					return sound;
				});
			}
		}

		// The iterator's remove is used so that entries can be dropped while looping without a
		// ConcurrentModificationException.
		var iterator = ACTIVE_SOUNDS.entrySet().iterator();
		while (iterator.hasNext()) {
			var entry = iterator.next();
			if (!activeSmokeIds.contains(entry.getKey())) {
				entry.getValue().stopPlayback();
				iterator.remove();
			}
		}
	}

	/**
	 * This stops every sound before clearing, so that no instance keeps playing untracked.
	 */
	private static void stopAll() {
		for (SmokeReleaseSoundInstance sound : ACTIVE_SOUNDS.values()) {
			sound.stopPlayback();
		}
		ACTIVE_SOUNDS.clear();
	}
}
