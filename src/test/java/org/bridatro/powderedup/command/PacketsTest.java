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
import org.bridatro.powderedup.client.DisguiseClientHandler;
import org.bridatro.powderedup.client.FlashbangVisualHandler;
import org.bridatro.powderedup.client.screen.DisguiseKitScreen;
import org.bridatro.powderedup.client.sound.FlashbangAudioHandler;
import org.bridatro.powderedup.common.disguise.DisguiseManager;
import org.bridatro.powderedup.common.disguise.DisguiseMode;
import org.bridatro.powderedup.common.item.ChargeDetonatorItem;
import org.bridatro.powderedup.common.item.DisguiseKitItem;
import org.bridatro.powderedup.common.network.ActivateDisguisePacket;
import org.bridatro.powderedup.common.network.ChangeDetonatorChannelPacket;
import org.bridatro.powderedup.common.network.ModNetworking;
import org.bridatro.powderedup.common.network.SyncDisguiseStatePacket;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.Test;

/** J61: the seven packets of powderedup:main round-trip and run on the other side; server-bound ones refuse a dead or spectating sender. */
class PacketsTest {
    /** Runs the action as the sender in each refused state: dead, then spectating. */
    private static void refused(ServerPlayer p, Runnable send) {
        p.m_21153_(0);
        send.run();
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
        ModNetworking.CHANNEL.sendToServer(new ChangeDetonatorChannelPacket(InteractionHand.MAIN_HAND, 5));
        assertEquals(start % 9 + 1, item.getChannel(detonator));
        assertEquals("message.powderedup.detonator_channel", ((MutableComponent) dev.displayedMessages.get(0)).key());
        refused(dev, () -> ModNetworking.CHANNEL.sendToServer(new ChangeDetonatorChannelPacket(InteractionHand.MAIN_HAND, 1)));
        ModNetworking.CHANNEL.sendToServer(new ChangeDetonatorChannelPacket(InteractionHand.MAIN_HAND, 0));
        assertEquals(start % 9 + 1, item.getChannel(detonator), "refused, or no step");
        ModNetworking.CHANNEL.sendToServer(new ChangeDetonatorChannelPacket(InteractionHand.MAIN_HAND, -2));
        assertEquals(start, item.getChannel(detonator));
        assertEquals(1, dev.displayedMessages.size() - 1);
    }

    @Test
    void activateDisguisePacketStartsItAndEveryoneIsSynced() {
        ServerPlayer dev = Scene.dev();
        ServerPlayer alice = Scene.player(Game.player("Alice"), 7102.5, 0.5, 0, 0);
        ItemStack kit = new ItemStack(SulfurItems.DISGUISE_KIT.get());
        DisguiseKitItem item = (DisguiseKitItem) kit.m_41720_();
        UUID kitId = item.getOrCreateKitId(kit);
        item.setSampleCharge(kit, alice, DisguiseKitItem.MAX_CHARGE);
        dev.m_150109_().m_6836_(5, kit);
        try {
            refused(dev, () -> ModNetworking.CHANNEL.sendToServer(new ActivateDisguisePacket(kitId, alice.m_20148_(), DisguiseMode.NAME)));
            assertNull(DisguiseManager.get(dev.m_20148_()));
            ModNetworking.CHANNEL.sendToServer(new ActivateDisguisePacket(kitId, alice.m_20148_(), DisguiseMode.BOTH));
            assertEquals("Alice", DisguiseManager.get(dev.m_20148_()).targetName());
            SyncDisguiseStatePacket sync = Scene.sent(alice, SyncDisguiseStatePacket.class).get(0);
            assertEquals(List.of(dev.m_20148_(), true, alice.m_20148_(), DisguiseMode.BOTH), List.of(sync.playerId(), sync.active(), sync.targetId(), sync.mode()));
            assertEquals(alice.m_20148_(), DisguiseClientHandler.get(dev.m_20148_()).targetId(), "the local client applied it");
        } finally {
            DisguiseManager.end(dev, false);
        }
        assertNull(DisguiseClientHandler.get(dev.m_20148_()), "the inactive state is synced too");
        assertEquals(false, Scene.sent(alice, SyncDisguiseStatePacket.class).get(1).active());
    }

    @Test
    void clientBoundPacketsRunOnTheLocalClientOnly() {
        ServerPlayer dev = Scene.dev();
        ServerPlayer alice = Scene.player(Game.player("Alice"), 7102.5, 0.5, 0, 0);
        List<DisguiseKitItem.DisguiseProfile> profiles = List.of(new DisguiseKitItem.DisguiseProfile(alice.m_20148_(), "Alice", 700, "v", "s"));
        UUID kitId = UUID.randomUUID();
        ModNetworking.openDisguiseKit(alice, kitId, profiles);
        assertNull(Game.client().f_91080_, "Alice is not the local player");
        assertEquals(new ResourceLocation("powderedup", "main"), ((SimpleChannel.Payload) alice.f_8906_.sentPackets.get(0)).channel());
        ModNetworking.openDisguiseKit(dev, kitId, profiles);
        try {
            assertTrue(Game.client().f_91080_ instanceof DisguiseKitScreen);
        } finally {
            Game.client().m_91152_(null);
        }
        ModNetworking.playFlashbangAudio(dev, 60, 0.7F);
        assertTrue(FlashbangAudioHandler.isActive());
        ModNetworking.showFlashbangVisual(dev, 20, 0.7F);
        Game.client().renderFrame(0);
        assertTrue(FlashbangVisualHandler.getLightmapBoost() > 0.0F);
        ModNetworking.playFlashbangAudio(dev, 1, 0.0F);
        assertEquals(List.of(3, 6, 2, 6), dev.f_8906_.sentPackets.stream().map(p -> ((SimpleChannel.Payload) p).index()).toList());
    }
}
