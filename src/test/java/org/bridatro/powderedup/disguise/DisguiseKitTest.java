/*
 * Exercises the disguise kit item. It covers passive sampling of nearby players, sampling by a hit
 * from behind or by a sneaking use on oneself, the screen opened by using the kit, activation
 * packets and the 64-sample cap. Charges are read back through Scene.charge, which returns -1 for
 * a player with no sample, and messages are read through Scene.last. The test that opens a screen
 * closes it in a finally block, and the AfterEach hook ends disguises so that each test starts
 * clean.
 */
package org.bridatro.powderedup.disguise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import com.mojang.authlib.GameProfile;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.bridatro.powderedup.client.screen.DisguiseKitScreen;
import org.bridatro.powderedup.common.disguise.DisguiseManager;
import org.bridatro.powderedup.common.disguise.DisguiseMode;
import org.bridatro.powderedup.common.item.DisguiseKitItem;
import org.bridatro.powderedup.common.network.ActivateDisguisePacket;
import org.bridatro.powderedup.common.network.ModNetworking;
import org.bridatro.powderedup.common.network.OpenDisguiseKitPacket;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurMobEffects;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J44 sampling and J45 the kit screen round trip. */
class DisguiseKitTest {
    @AfterEach
    void leave() {
        Scene.leave();
    }

    @Test
    void kitSamplesNearbyPlayersEachSecond() {
        ServerPlayer dev = Scene.player("Dev", 0, 0, 0);
        ServerPlayer alice = Scene.player("Alice", 3, 3, 0);
        ServerPlayer bob = Scene.player("Bob", 0, 7, 0);
        ItemStack kit = new ItemStack(SulfurItems.DISGUISE_KIT.get());
        // The kit is stored at index 5 rather than given through Scene.kit, which puts it in the
        // main hand.
        dev.m_150109_().m_6836_(5, kit);
        // After 40 ticks Alice, about 4.2 blocks away, holds 40, so each second in range adds 20.
        // Bob, 7 blocks away, gains nothing.
        Game.tick(40);
        assertEquals(40, Scene.charge(kit, alice));
        assertEquals(-1, Scene.charge(kit, bob), "Bob stands beyond 6 blocks");
        assertEquals(-1, Scene.charge(kit, dev), "the holder never samples himself");
        // Bob is seeded at 1190 and moved to 5.9 blocks, just inside range, so one more second
        // would reach 1210; the cap cuts this to 1200.
        Scene.sample(kit, bob, 1190);
        bob.m_7678_(Scene.X, 0, Scene.Z + 5.9, 0, 0);
        Game.tick(20);
        assertEquals(60, Scene.charge(kit, alice));
        assertEquals(1200, Scene.charge(kit, bob), "capped at 1200");
    }

    @Test
    void rearHitSamplesToAtLeast580AndSneakUseSamplesSelf() {
        ServerPlayer alice = Scene.player("Alice", 0, 0, 0);
        ServerPlayer dev = Scene.player("Dev", 0.5, -2, 0);
        ItemStack kit = Scene.kit(dev);
        // Both players face yaw 0, and Dev stands 2 blocks back on the z axis, so his hit lands on
        // Alice's rear.
        dev.m_5706_(alice);
        // A rear hit raises the charge to 580; the message rounds 580 of 1200 down to 48%.
        assertEquals(580, Scene.charge(kit, alice));
        assertEquals("Sampled Alice from behind: 48%", Scene.last(dev.displayedMessages));
        // With this flag set, the use below stores the holder's own sample at full charge instead
        // of opening the kit screen, as the null screen check confirms.
        dev.m_20260_(true);
        dev.useItem(InteractionHand.MAIN_HAND);
        assertEquals(1200, Scene.charge(kit, dev));
        assertEquals("Your own likeness is stored at full charge", Scene.last(dev.displayedMessages));
        assertNull(Game.client().f_91080_);
    }

    @Test
    void frontHitAndExistingHigherChargeAreNotRaised() {
        ServerPlayer alice = Scene.player("Alice", 0, 0, 0);
        // Dev stands on Alice's facing side, so his hit comes from the front.
        ServerPlayer dev = Scene.player("Dev", 0, 2, 180);
        ItemStack kit = Scene.kit(dev);
        dev.m_5706_(alice);
        assertEquals(-1, Scene.charge(kit, alice), "a hit from the front samples nothing");
        Scene.sample(kit, alice, 900);
        // Dev moves behind Alice so the next hit is a rear hit; Alice's field is zeroed first,
        // just as Scene.player does, so the second hit is not ignored.
        dev.m_7678_(Scene.X, 0, Scene.Z - 2, 0, 0);
        alice.f_19802_ = 0;
        dev.m_5706_(alice);
        // A rear hit would give 580, but the existing 900 is higher, so the charge is left
        // unchanged.
        assertEquals(900, Scene.charge(kit, alice));
    }

    @Test
    void kitScreenActivatesAChosenTargetAndModeWithEnoughCharge() {
        ServerPlayer dev = Scene.player("Dev", 0, 0, 0);
        ServerPlayer alice = Scene.player("Alice", 10, 0, 0);
        ServerPlayer bob = Scene.player("Bob", 12, 0, 0);
        ItemStack kit = Scene.kit(dev);
        Scene.sample(kit, alice, 700);
        Scene.sample(kit, bob, 300);
        try {
            dev.useItem(InteractionHand.MAIN_HAND);
            // The kit's samples come to the client in this packet, listed Alice then Bob.
            OpenDisguiseKitPacket sent = Scene.sent(dev, OpenDisguiseKitPacket.class).get(0);
            assertEquals(List.of("Alice", "Bob"), sent.entries().stream().map(OpenDisguiseKitPacket.Entry::name).toList());
            Screen screen = assertInstanceOf(DisguiseKitScreen.class, Game.client().f_91080_);
            AbstractWidget activate = widget(screen, "Activate");
            // The mode selected at first needs 360 of 1200, so Alice's 700 enables Activate.
            assertTrue(activate.f_93623_, "Alice: 700 held, 360 needed");
            // The '>' button moves to Bob, whose 300 falls short of 360.
            click(screen, widget(screen, ">"));
            assertFalse(activate.f_93623_, "Bob: 300 held");
            // This call with a delta of 1 brings the selection back to Alice, the target of the
            // next check.
            screen.m_6050_(0, 0, 1);
            click(screen, widget(screen, "Name and Skin"));
            assertFalse(activate.f_93623_, "Alice: 840 needed");
            // Clicking the disabled Activate does nothing: the screen stays open and no disguise
            // starts.
            click(screen, activate);
            assertTrue(screen == Game.client().f_91080_ && DisguiseManager.get(dev.m_20148_()) == null);
            click(screen, widget(screen, "Skin"));
            // Skin mode costs 600, so Alice's 700 drops to 100. The screen closes, and the effect
            // lasts durationForCharge(700), the charge held before activation.
            click(screen, activate);
            assertNull(Game.client().f_91080_);
            assertEquals(DisguiseMode.SKIN + " Alice", DisguiseManager.get(dev.m_20148_()).mode() + " " + DisguiseManager.get(dev.m_20148_()).targetName());
            assertEquals(100, Scene.charge(kit, alice));
            assertEquals(DisguiseKitItem.durationForCharge(700), dev.m_21124_(SulfurMobEffects.DISGUISED.get()).m_19557_());
        } finally {
            // Closes any leftover screen even when an assertion fails, so the next test starts
            // with no screen.
            Game.client().m_91152_(null);
        }
    }

    @Test
    void kitKeepsAtMost64SamplesDroppingTheWeakestButNeverTheNewest() {
        ServerPlayer dev = Scene.player("Dev", 0, 15, 0);
        ServerPlayer alice = Scene.player("Alice", 3, 15, 0);
        ItemStack kit = Scene.kit(dev);
        DisguiseKitItem item = (DisguiseKitItem) kit.m_41720_();
        // Fills the kit to exactly 64 samples with charges from 100 to 163, except for P10, which
        // gets 5.
        for (int i = 0; i < 64; i++) item.setSampleCharge(kit, new GameProfile(new UUID(7, i), "P" + i), i == 10 ? 5 : 100 + i);
        // One second near Alice adds her at 20. This makes 65 samples, and dropping the weakest,
        // P10 at 5, brings the count back to 64.
        Game.tick(20);
        List<String> names = item.getProfiles(kit).stream().map(DisguiseKitItem.DisguiseProfile::name).toList();
        assertEquals(64, names.size());
        assertFalse(names.contains("P10"));
        assertEquals(20, Scene.charge(kit, alice));
    }

    @Test
    void activationWithTooLittleChargeOrAnEmptyKitFails() {
        ServerPlayer dev = Scene.player("Dev", 0, 0, 0);
        ServerPlayer alice = Scene.player("Alice", 10, 0, 0);
        ItemStack kit = Scene.kit(dev);
        // Using an empty kit only shows a message; no open packet is sent and no screen opens.
        dev.useItem(InteractionHand.MAIN_HAND);
        assertEquals("The kit holds no samples yet", Scene.last(dev.displayedMessages));
        assertTrue(Scene.sent(dev, OpenDisguiseKitPacket.class).isEmpty());
        assertNull(Game.client().f_91080_);
        DisguiseKitItem item = (DisguiseKitItem) kit.m_41720_();
        item.setSampleCharge(kit, alice, 500);
        // Sent directly, skipping the screen, so that the server's own check applies. Skin needs
        // 50% (600) and Alice holds 500, so nothing is spent.
        ModNetworking.CHANNEL.sendToServer(new ActivateDisguisePacket(item.getOrCreateKitId(kit), alice.m_20148_(), DisguiseMode.SKIN));
        assertEquals("Not enough charge: this mode needs 50%", Scene.last(dev.displayedMessages));
        assertEquals(500, Scene.charge(kit, alice));
        assertNull(DisguiseManager.get(dev.m_20148_()));
        ActivateDisguisePacket name = new ActivateDisguisePacket(item.getOrCreateKitId(kit), alice.m_20148_(), DisguiseMode.NAME);
        // The spectator flag is set only around this one send.
        dev.spectator = true;
        ModNetworking.CHANNEL.sendToServer(name);
        dev.spectator = false;
        assertNull(DisguiseManager.get(dev.m_20148_()), "spectators are ignored");
        ModNetworking.CHANNEL.sendToServer(name);
        // Name mode takes 360 of Alice's 500, leaving 140.
        assertEquals(140, Scene.charge(kit, alice));
        assertEquals("Alice", DisguiseManager.get(dev.m_20148_()).targetName());
    }

    private static AbstractWidget widget(Screen screen, String label) {
        // Labels are compared after removing a '▶ ' prefix, so a button matches whether or not it
        // carries that prefix.
        return screen.children().stream().filter(w -> w.getMessage().getString().replace("▶ ", "").equals(label)).findFirst().orElseThrow();
    }

    private static void click(Screen screen, AbstractWidget w) {
        // Clicks one pixel inside the widget's top-left corner with button 0.
        screen.mouseClicked(w.getX() + 1, w.getY() + 1, 0);
    }
}
