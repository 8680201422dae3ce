/*
 * Sends packets through the mod's main channel and checks their effect on the other side.
 * refused() puts the sender in each refused state, zero health and then spectator, around a send,
 * and restores health and the spectator flag so the player can be used again. The first test steps
 * a held detonator's channel with server-bound packets and counts the messages they show. The
 * second sends client-bound packets to a remote and to the local player, then checks the open
 * screen, flashbang state and the packet indexes the local player got.
 */
package org.bridatro.powderedup.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.simple.SimpleChannel;
import org.bridatro.powderedup.client.FlashbangVisualHandler;
import org.bridatro.powderedup.client.screen.DisguiseKitScreen;
import org.bridatro.powderedup.client.sound.FlashbangAudioHandler;
import org.bridatro.powderedup.common.item.ChargeDetonatorItem;
import org.bridatro.powderedup.common.item.DisguiseKitItem;
import org.bridatro.powderedup.common.network.ChangeDetonatorChannelPacket;
import org.bridatro.powderedup.common.network.ModNetworking;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.Test;

/** J61: packets of powderedup:main round-trip and run on the other side (1 in ConfigTest, 4 in DisguiseKitTest, 5 in DisguiseLifeTest); server-bound ones refuse a dead or spectating sender. */
class PacketsTest {
    /** Runs the action as the sender in each refused state: dead, then spectating. */
    private static void refused(ServerPlayer p, Runnable send) {
        p.m_21153_(0);
        send.run();
        // Health goes back to maximum before the spectator case, so that second send is refused
        // for spectating alone.
        p.m_21153_(p.m_21233_());
        p.spectator = true;
        send.run();
        p.spectator = false;
    }

    @Test
    void detonatorChannelPacketCyclesTheHeldDetonator() {
        ServerPlayer dev = Scene.dev();
        ItemStack detonator = new ItemStack(SulfurItems.CHARGE_DETONATOR.get());
        dev.m_21008_(InteractionHand.MAIN_HAND, detonator);
        ChargeDetonatorItem item = (ChargeDetonatorItem) detonator.m_41720_();
        int start = item.getChannel(detonator);
        // A step of 5 moves the channel forward by one and wraps 9 to 1: start % 9 + 1 gives 4
        // from 3, and 1 from 9.
        ModNetworking.CHANNEL.sendToServer(new ChangeDetonatorChannelPacket(InteractionHand.MAIN_HAND, 5));
        assertEquals(start % 9 + 1, item.getChannel(detonator));
        assertEquals("message.powderedup.detonator_channel", ((MutableComponent) dev.displayedMessages.get(0)).key());
        refused(dev, () -> ModNetworking.CHANNEL.sendToServer(new ChangeDetonatorChannelPacket(InteractionHand.MAIN_HAND, 1)));
        ModNetworking.CHANNEL.sendToServer(new ChangeDetonatorChannelPacket(InteractionHand.MAIN_HAND, 0));
        // Refused sends and a step of 0 leave the channel unchanged.
        assertEquals(start % 9 + 1, item.getChannel(detonator), "refused, or no step");
        ModNetworking.CHANNEL.sendToServer(new ChangeDetonatorChannelPacket(InteractionHand.MAIN_HAND, -2));
        // -2 moves one back to start, so, as with 5, the size of the step makes no difference in
        // these cases.
        assertEquals(start, item.getChannel(detonator));
        // Exactly two messages in all, from the steps of 5 and -2; refused and zero sends show
        // none.
        assertEquals(1, dev.displayedMessages.size() - 1);
    }

    @Test
    void clientBoundPacketsRunOnTheLocalClientOnly() {
        ServerPlayer dev = Scene.dev();
        ServerPlayer alice = Scene.player(Game.player("Alice"), 7102.5, 0.5, 0, 0);
        List<DisguiseKitItem.DisguiseProfile> profiles = List.of(new DisguiseKitItem.DisguiseProfile(alice.m_20148_(), "Alice", 700, "v", "s"));
        UUID kitId = UUID.randomUUID();
        ModNetworking.openDisguiseKit(alice, kitId, profiles);
        // No screen opens for a player other than the local one, though the packet is still sent
        // on powderedup:main.
        assertNull(Game.client().f_91080_, "Alice is not the local player");
        assertEquals(new ResourceLocation("powderedup", "main"), ((SimpleChannel.Payload) alice.f_8906_.sentPackets.get(0)).channel());
        ModNetworking.openDisguiseKit(dev, kitId, profiles);
        try {
            assertTrue(Game.client().f_91080_ instanceof DisguiseKitScreen);
        } finally {
            // Closes the screen even on failure, so later tests start with none.
            Game.client().m_91152_(null);
        }
        ModNetworking.playFlashbangAudio(dev, 60, 0.7F);
        assertTrue(FlashbangAudioHandler.isActive());
        ModNetworking.showFlashbangVisual(dev, 20, 0.7F);
        // A frame is rendered before the lightmap boost is read.
        Game.client().renderFrame(0);
        assertTrue(FlashbangVisualHandler.getLightmapBoost() > 0.0F);
        ModNetworking.playFlashbangAudio(dev, 1, 0.0F);
        // Indexes of the four packets the local player got, in order: kit screen 3, audio 6,
        // visual 2, audio 6.
        assertEquals(List.of(3, 6, 2, 6), dev.f_8906_.sentPackets.stream().map(p -> ((SimpleChannel.Payload) p).index()).toList());
    }
}
