/*
 * Turns mouse-wheel scrolling into detonator channel changes. When the local player holds a
 * ChargeDetonatorItem and m_6144_() is true, the scroll is consumed and a
 * ChangeDetonatorChannelPacket with a step of +1 or -1 is sent to the server for the hand holding
 * the detonator.
 */
package org.bridatro.powderedup.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.bridatro.powderedup.common.item.ChargeDetonatorItem;
import org.bridatro.powderedup.common.network.ChangeDetonatorChannelPacket;
import org.bridatro.powderedup.common.network.ModNetworking;

@Mod.EventBusSubscriber(modid = "powderedup", value = Dist.CLIENT)
public final class DetonatorChannelInputHandler {
    private DetonatorChannelInputHandler() {
    }

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        // A zero delta is ignored, so no packet is ever sent without a direction.
        if (minecraft.f_91074_ == null || !minecraft.f_91074_.m_6144_() || event.getScrollDelta() == 0.0) {
            return;
        }

        InteractionHand hand = findHeldDetonatorHand(minecraft.f_91074_.m_21205_(), minecraft.f_91074_.m_21206_());
        if (hand == null) {
            return;
        }

        // Cancelling stops a scroll that has been claimed for the detonator from also reaching the
        // game's normal scroll handling.
        event.setCanceled(true);
        // Only the sign of the delta is sent: 3.0 becomes 1 and -0.5 becomes -1, so one event
        // moves the channel by at most one step.
        ModNetworking.CHANNEL.sendToServer(new ChangeDetonatorChannelPacket(hand, event.getScrollDelta() > 0.0 ? 1 : -1));
    }

    /**
     * The main hand wins when both hands hold a detonator; null means neither hand does, and the
     * scroll is then left alone.
     */
    private static InteractionHand findHeldDetonatorHand(ItemStack mainHand, ItemStack offHand) {
        if (mainHand.m_41720_() instanceof ChargeDetonatorItem) {
            return InteractionHand.MAIN_HAND;
        }
        if (offHand.m_41720_() instanceof ChargeDetonatorItem) {
            return InteractionHand.OFF_HAND;
        }
        return null;
    }
}
