/*
 * Denies rendering of a player's name tag when smoke lies between the local viewing entity and
 * that player, as judged by the smoke manager.
 */
package org.bridatro.powderedup.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.bridatro.powderedup.common.perception.SmokeObscurantManager;

@Mod.EventBusSubscriber(modid = "powderedup", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SmokeNameTagHandler {
    private SmokeNameTagHandler() {
    }

    @SubscribeEvent
    public static void hidePlayerNamesThroughSmoke(RenderNameTagEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }
        Entity viewer = Minecraft.m_91087_().m_91288_();
        // With no viewer there is nothing to test, so the tag renders normally.
        if (viewer != null && SmokeObscurantManager.obscures(viewer, event.getEntity())) {
            event.setResult(Event.Result.DENY);
        }
    }
}
