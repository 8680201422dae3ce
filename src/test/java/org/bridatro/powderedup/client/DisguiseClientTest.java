/*
 * Checks disguises as the client sees them, reading the client copy of the disguised player, the
 * tab-list entry, the renderer chosen and the text the font drew. The disguisedAlice helper builds
 * the usual scene by running the /disguisekit command for Alice against Bob. The logout test turns
 * on server-driven client state (a previews switch, a flash, a disguise) and expects a disconnect
 * to clear all of it, then a rejoin to resend the disguise. The kit-screen test opens the screen
 * by using the kit and reads each frame's drawn strings through drawScreen. The cleanup ends every
 * disguise before clearing the region.
 */
package org.bridatro.powderedup.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.List;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.bridatro.powderedup.ServerConfig;
import org.bridatro.powderedup.client.screen.DisguisePreviewPlayer;
import org.bridatro.powderedup.client.sound.FlashbangAudioHandler;
import org.bridatro.powderedup.common.item.DisguiseKitItem;
import org.bridatro.powderedup.common.disguise.DisguiseManager;
import org.bridatro.powderedup.common.network.ModNetworking;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurSounds;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Disguises on the client (skin, model, name tag of a disguised player; the mask layer; J68's kit screen drawn) and J78: logging out resets the client. */
class DisguiseClientTest {
    @AfterEach
    void clear() {
        // Disguises are ended on every player, not just Alice, so none carry into the next test's
        // scene.
        for (ServerPlayer p : Game.players()) DisguiseManager.end(p, false);
        Client.clear();
    }

    /** Alice (slim by her UUID) disguised as Bob (default) in the given mode, standing in front of Dev. */
    private static ServerPlayer disguisedAlice(String mode) {
        Client.dev();
        // Bob stands away from Dev's view at (8030.5, 0, 10.5); he only needs to be online as the
        // disguise target.
        Game.player("Bob").m_7678_(8030.5, 0, 10.5, 0, 0);
        ServerPlayer alice = Game.player("Alice");
        alice.m_7678_(8006.5, 0, 0.5, 90, 0);
        // This field is true only around the /disguisekit command and is set back to false right
        // after, so it does not stay on for the rest of the test.
        alice.m_150110_().f_35937_ = true;
        Game.run(alice, "/disguisekit apply Bob " + mode);
        alice.m_150110_().f_35937_ = false;
        Game.tick(1);
        return alice;
    }

    @Test
    void theDisguisedPlayerIsDrawnWithTheTargetsSkinModelAndName() {
        ServerPlayer alice = disguisedAlice("both");
        AbstractClientPlayer copy = (AbstractClientPlayer) Client.copy((Entity) alice);
        ServerPlayer bob = Game.player("Bob");
        // Alice's own default model is slim by her UUID, so a "default" model on her copy below
        // shows that Bob's model was applied.
        assertEquals("slim", DefaultPlayerSkin.m_118629_(alice.m_20148_()));
        assertEquals(DefaultPlayerSkin.m_118627_(bob.m_20148_()), copy.m_108560_());
        assertEquals("default", copy.m_108564_());
        PlayerInfo info = Client.mc().m_91403_().m_104949_(alice.m_20148_());
        // The tab-list entry must carry the same skin and model as the entity copy.
        assertEquals(DefaultPlayerSkin.m_118627_(bob.m_20148_()), info.m_105337_(), "the tab list shows the skin too");
        assertEquals("default", info.m_105336_());
        Client.frame();
        // The renderer picked for her copy is the skin map's "default" entry, so the change
        // reaches rendering and not only the reported model name.
        assertSame(Client.mc().m_91290_().getSkinMap().get("default"), Client.mc().m_91290_().getRenderer(copy));
        assertTrue(Client.mc().f_91062_.drawn.contains("Bob") && !Client.mc().f_91062_.drawn.contains("Alice"), "name tag");

        alice.m_150110_().f_35937_ = true;
        Game.run(alice, "/disguisekit clear");
        alice.m_150110_().f_35937_ = false;
        Game.tick(1);
        // Clearing the disguise restores her own slim model on the same client copy.
        assertEquals("slim", copy.m_108564_(), "the real model is back");
    }

    @Test
    void nameModeKeepsTheSkin() {
        ServerPlayer alice = disguisedAlice("name");
        AbstractClientPlayer copy = (AbstractClientPlayer) Client.copy((Entity) alice);
        // In name mode the model stays slim, while the name tag still reads Bob.
        assertEquals("slim", copy.m_108564_());
        Client.frame();
        assertTrue(Client.mc().f_91062_.drawn.contains("Bob"));
    }

    @Test
    void aMaskedPlayerIsDrawnWithTheMaskOnTheHead() {
        Client.dev();
        ServerPlayer alice = Game.player("Alice");
        alice.m_7678_(8006.5, 0, 0.5, 90, 0);
        RenderType mask = RenderType.m_110473_(new ResourceLocation("powderedup", "textures/overlays/shiesty.png"));
        Game.tick(1);
        // A null list means the mask's render type drew nothing before the helmet went on.
        assertNull(Client.frame().drawn.get(mask));
        alice.m_8061_(EquipmentSlot.HEAD, new ItemStack(SulfurItems.SHIESTY.get()));
        try {
            Game.tick(1);
            assertFalse(Client.frame().drawn.get(mask).isEmpty(), "head and hat drawn with the mask");
        } finally {
            // The finally empties the head slot and ticks, so the client loses the mask before the
            // next test.
            alice.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
            Game.tick(1);
        }
    }

    @Test
    void loggingOutResetsDisguisesPreviewFlashAndSound() {
        ServerPlayer alice = disguisedAlice("skin");
        ServerPlayer dev = Game.player();
        // Turning previews off on the server gives the logout some state to undo: once
        // disconnected, the client must read previews as on again.
        ServerConfig.ENABLE_THROW_PREVIEWING.set(false);
        ServerConfig.ENABLE_THROW_PREVIEWING.save();
        try {
            ModNetworking.showFlashbangVisual(dev, 100, 1.0F);
            Game.tick(1);
            Client.frame();
            // Two frames are drawn so the flash has started on the client before the lightmap
            // boost is read.
            Client.frame();
            assertTrue(FlashbangVisualHandler.getLightmapBoost() > 0 && FlashbangAudioHandler.isActive());
            assertFalse(ServerConfigState.isThrowPreviewingEnabled());
            assertEquals("default", DisguiseClientHandler.getModel(alice.m_20148_()));
            Game.logout(dev);
            assertNull(Client.mc().f_91074_);
            assertNull(DisguiseClientHandler.get(alice.m_20148_()));
            assertTrue(ServerConfigState.isThrowPreviewingEnabled());
            assertEquals(0.0F, FlashbangVisualHandler.getLightmapBoost());
            assertFalse(FlashbangAudioHandler.isActive());
            assertEquals(0, Client.playing(SulfurSounds.FLASHBANG_RING.getId()));
        } finally {
            ServerConfig.ENABLE_THROW_PREVIEWING.set(true);
            ServerConfig.ENABLE_THROW_PREVIEWING.save();
            // If an assertion failed after the logout, Dev is logged back in here so later tests
            // still have a client player.
            if (Client.mc().f_91074_ == null) Game.player("Dev");
        }
        assertSame(Game.player(), Game.player("Dev"), "Dev is back as the client's player");
        Game.tick(1);
        // After one tick, the rejoined client has been told of Alice's skin-mode disguise again
        // and reports Bob's "default" model.
        assertEquals("default", DisguiseClientHandler.getModel(alice.m_20148_()), "a rejoining client is told of disguises");
    }

    @Test
    void kitScreenDrawsThePreviewChargeAndDurationAndTheWheelPicksTargets() {
        ServerPlayer dev = Client.dev();
        ItemStack kit = new ItemStack(SulfurItems.DISGUISE_KIT.get());
        dev.m_21008_(InteractionHand.MAIN_HAND, kit);
        ((DisguiseKitItem) kit.m_41720_()).setSampleCharge(kit, Game.player("Alice"), 700);
        ((DisguiseKitItem) kit.m_41720_()).setSampleCharge(kit, Game.player("Bob"), 300);
        Game.player("Alice").m_7678_(8040.5, 0, 0.5, 0, 0);
        try {
            Game.tick(1);
            Client.mc().useItem(InteractionHand.MAIN_HAND);
            List<String> text = drawScreen();
            // The duration line divides the ticks from durationForCharge(700) by 20 ticks per
            // second. The drawn text is passed as the failure message so it shows everything that
            // was drawn.
            assertTrue(text.containsAll(List.of("Alice", "Charge: 58%", "Lasts " + DisguiseKitItem.durationForCharge(700) / 20 + " seconds")), text.toString());
            assertTrue(Client.mc().m_91290_().rendered.stream().anyMatch(DisguisePreviewPlayer.class::isInstance), "3D preview");
            // One scroll down moves the wheel from Alice to Bob, whose 25% falls short of the 30%
            // the screen asks for.
            Client.mc().mouseHandler.onScroll(-1.0);
            text = drawScreen();
            assertTrue(text.containsAll(List.of("Bob", "Charge: 25%", "Needs 30% charge")), text.toString());
        } finally {
            Client.mc().m_91152_(null);
        }
    }

    private static List<String> drawScreen() {
        Client.frame();
        // The drawn text is copied, so the next frame cannot change the list the assertions read.
        return List.copyOf(Client.mc().f_91062_.drawn);
    }
}
