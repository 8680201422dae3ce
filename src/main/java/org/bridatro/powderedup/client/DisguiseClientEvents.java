/*
 * Applies the client-side disguise state held by DisguiseClientHandler to name tags and drops that
 * state on logout.
 */
package org.bridatro.powderedup.client;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "powderedup", value = Dist.CLIENT)
public final class DisguiseClientEvents {
    private DisguiseClientEvents() {
    }

    @SubscribeEvent
    public static void onRenderNameTag(RenderNameTagEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        DisguiseClientHandler.ClientDisguise disguise = DisguiseClientHandler.get(player.m_20148_());
        // Only modes that copy the name replace the tag text; other disguises and undisguised
        // players keep their own name tag.
        if (disguise != null && disguise.mode().copiesName()) {
            event.setContent(Component.m_237113_(disguise.targetName()));
        }
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clears all cached disguises and name overrides on logout so that nothing from one server
        // carries into the next session.
        DisguiseClientHandler.clear();
    }
}
