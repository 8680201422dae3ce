/*
 * Hides identifying details of players wearing the shiesty mask: their name tags are denied, and
 * one part of the player model is made invisible for the duration of that player's render.
 */
package org.bridatro.powderedup.client;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.bridatro.powderedup.common.shiesty.ShiestyMask;

@Mod.EventBusSubscriber(modid = "powderedup", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ShiestyClientEventHandler {
    private ShiestyClientEventHandler() {
    }

    @SubscribeEvent
    public static void onRenderNameTag(RenderNameTagEvent event) {
        if (ShiestyMask.isWearingShiesty(event.getEntity())) {
            event.setResult(Event.Result.DENY);
        }
    }

    /**
     * LOWEST priority runs this after other listeners, so later handlers cannot re-enable the part
     * before drawing.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        if (ShiestyMask.isWearingShiesty(event.getEntity())) {
            // The renderer's model is shared by every player it draws, so the visibility change
            // must be undone in the Post handler or unmasked players would also lose the part.
            PlayerModel<AbstractClientPlayer> model = event.getRenderer().m_7200_();
            model.f_102809_.f_104207_ = false;
        }
    }

    @SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        if (ShiestyMask.isWearingShiesty(event.getEntity())) {
            PlayerModel<AbstractClientPlayer> model = event.getRenderer().m_7200_();
            model.f_102809_.f_104207_ = true;
        }
    }
}
