/*
 * Tracks at most one active disguise per player in a concurrent map keyed by the player's UUID,
 * and ties its lifetime to the DISGUISED mob effect. start replaces any earlier disguise, records
 * the new one, stores the shown name in DisguiseNameState when the mode copies names, applies the
 * effect, refreshes names and syncs clients; end undoes each of these. tick ends a disguise once
 * its effect is gone, and reduceDuration shortens the effect when the player takes damage.
 */
package org.bridatro.powderedup.common.disguise;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;

import org.bridatro.powderedup.Powderedup;
import org.bridatro.powderedup.ServerConfig;
import org.bridatro.powderedup.common.item.DisguiseKitItem;
import org.bridatro.powderedup.common.network.ModNetworking;
import org.bridatro.powderedup.common.register.SulfurMobEffects;

public final class DisguiseManager {
	/**
	 * Shared across threads; one entry per disguised player, so a new start replaces the previous
	 * disguise.
	 */
	private static final Map<UUID, ActiveDisguise> ACTIVE = new ConcurrentHashMap<>();

	private DisguiseManager() {
	}

	public static void start(ServerPlayer player, DisguiseKitItem.DisguiseProfile profile, DisguiseMode mode, int durationTicks) {
		// Ending first, without the expiry puff, clears the old name entry and effect, so the new
		// disguise replaces the old one instead of stacking on it.
		end(player, false);
		ActiveDisguise disguise = new ActiveDisguise(player.m_20148_(), profile.playerId(), profile.name(),
				profile.textureValue(), profile.textureSignature(), mode);
		ACTIVE.put(player.m_20148_(), disguise);
		// NAME and BOTH store the target's name; SKIN passes null, which removes any name entry.
		DisguiseNameState.set(player.m_20148_(), mode.copiesName() ? profile.name() : null);
		// The effect's duration is the disguise's clock: tick ends the disguise as soon as this
		// effect is missing.
		player.m_7292_(new MobEffectInstance(SulfurMobEffects.DISGUISED.get(), durationTicks, 0, false, false, true));
		refreshName(player);
		ModNetworking.syncDisguise(disguise);
		spawnDisguisePuff(player);
		if (ServerConfig.shouldLogDisguiseUses()) {
			// Seconds are whole ticks divided by 20 and truncated: 610 ticks is logged as 30.
			Powderedup.LOGGER.info("[Disguise Kit] {} ({}) disguised as {} ({}) using {} for {} seconds",
					player.m_36316_().getName(), player.m_20148_(), profile.name(), profile.playerId(),
					mode.name().toLowerCase(Locale.ROOT), durationTicks / 20);
		}
		player.m_5661_(Component.m_237110_("message.powderedup.disguise_kit.activated", profile.name(), durationTicks / 20), true);
	}

	public static void end(ServerPlayer player, boolean showExpiryEffect) {
		ActiveDisguise disguise = ACTIVE.remove(player.m_20148_());
		if (disguise == null) return;
		DisguiseNameState.set(player.m_20148_(), null);
		player.m_21195_(SulfurMobEffects.DISGUISED.get());
		refreshName(player);
		ModNetworking.clearDisguise(player.m_20148_());
		// The closing puff appears only on expiry of a skin-copying mode; a name-only disguise, or
		// one replaced through start, ends without it.
		if (showExpiryEffect && disguise.mode().copiesSkin()) {
			spawnDisguisePuff(player);
		}
	}

	private static void spawnDisguisePuff(ServerPlayer player) {
		if (!(player.m_9236_() instanceof ServerLevel level)) return;
		level.m_8767_(ParticleTypes.f_123759_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
				34, 0.45, 0.85, 0.45, 0.02);
	}

	public static void tick(ServerPlayer player) {
		// Catches the effect running out or being removed some other way, and treats both as
		// expiry.
		if (ACTIVE.containsKey(player.m_20148_()) && !player.m_21023_(SulfurMobEffects.DISGUISED.get())) {
			end(player, true);
		}
	}

	/**
	 * Shortens the disguise effect based on damage taken.
	 */
	public static void reduceDuration(ServerPlayer player, float damage) {
		ActiveDisguise disguise = ACTIVE.get(player.m_20148_());
		MobEffectInstance effect = player.m_21124_(SulfurMobEffects.DISGUISED.get());
		if (disguise == null || effect == null || damage <= 0.0F) return;

		// Each damage point costs 20 ticks, with a minimum of 1. For example, 2.5 damage rounds to
		// 50, so 300 remaining ticks drop to 250, and 0.01 damage still costs 1 tick.
		int remainingTicks = effect.m_19557_() - Math.max(1, Math.round(damage * 20.0F));
		if (remainingTicks <= 0) {
			end(player, true);
			return;
		}

		// Replaces the current effect with a fresh instance of the reduced length, using the same
		// flags that start uses.
		player.m_21195_(SulfurMobEffects.DISGUISED.get());
		player.m_147207_(new MobEffectInstance(SulfurMobEffects.DISGUISED.get(), remainingTicks, 0, false, false, true), player);
	}

	@Nullable
	public static ActiveDisguise get(UUID playerId) {
		return ACTIVE.get(playerId);
	}

	public static Collection<ActiveDisguise> all() {
		// A live view of the map rather than a copy, so it reflects later starts and ends.
		return ACTIVE.values();
	}

	public static void syncAllTo(ServerPlayer player) {
		for (ActiveDisguise disguise : ACTIVE.values()) {
			ModNetworking.syncDisguise(player, disguise);
		}
	}

	private static void refreshName(ServerPlayer player) {
		player.refreshDisplayName();
		player.refreshTabListName();
	}

	public record ActiveDisguise(UUID playerId, UUID targetId, String targetName, String textureValue,
			String textureSignature, DisguiseMode mode) {
	}
}
