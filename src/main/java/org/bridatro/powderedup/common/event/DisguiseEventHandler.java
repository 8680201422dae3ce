/*
 * Ties server player events to DisguiseManager. Each tick advances the disguise, damage shortens
 * it, and death or logout ends it. Login sends the active disguises and the server config to the
 * joining player. Name events swap in the target's name when the mode copies names. Before a
 * possibly lethal hit, and again at death, GrenadeDeathMessages records the player's identity.
 */
package org.bridatro.powderedup.common.event;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.bridatro.powderedup.common.combat.GrenadeDeathMessages;
import org.bridatro.powderedup.common.disguise.DisguiseManager;
import org.bridatro.powderedup.common.network.ModNetworking;

@Mod.EventBusSubscriber(modid = "powderedup")
public final class DisguiseEventHandler {
    private DisguiseEventHandler() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase and only server players are handled, so the manager ticks once per
        // player tick.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
            DisguiseManager.tick(player);
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // A hit at least as large as current health is treated as lethal. At 20 health, 20
            // damage records the identity before the death event, while the disguise is still
            // active.
            if (event.getAmount() >= player.m_21223_()) {
                GrenadeDeathMessages.captureDeathIdentity(player);
            }
            // Each damage amount also shortens the disguise, lethal hits included.
            DisguiseManager.reduceDuration(player, event.getAmount());
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The identity is recorded before the disguise ends, so the capture still sees the
            // disguise active.
            GrenadeDeathMessages.captureDeathIdentity(player);
            DisguiseManager.end(player, true);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // A joining player is sent the disguises that are already active and the server config.
            DisguiseManager.syncAllTo(player);
            ModNetworking.syncServerConfig(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Logout ends the disguise with false, unlike death and the clear command, which pass
            // true.
            DisguiseManager.end(player, false);
        }
    }

    @SubscribeEvent
    public static void onNameFormat(PlayerEvent.NameFormat event) {
        DisguiseManager.ActiveDisguise disguise = DisguiseManager.get(event.getEntity().m_20148_());
        if (disguise != null && disguise.mode().copiesName()) {
            // The target name takes on the style of the real username component.
            event.setDisplayname(Component.m_237113_(disguise.targetName()).m_130948_(event.getUsername().m_7383_()));
        }
    }

    @SubscribeEvent
    public static void onTabNameFormat(PlayerEvent.TabListNameFormat event) {
        DisguiseManager.ActiveDisguise disguise = DisguiseManager.get(event.getEntity().m_20148_());
        if (disguise != null && disguise.mode().copiesName()) {
            // In the tab list the target name is set as plain text, with no style copied.
            event.setDisplayName(Component.m_237113_(disguise.targetName()));
        }
    }
}
