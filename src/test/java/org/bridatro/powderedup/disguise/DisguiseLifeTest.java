/*
 * Follows a disguise from /disguisekit apply to its end and checks what every client is told.
 * state turns the SyncDisguiseStatePacket messages one player received about another into 'MODE
 * target' or 'off', in the order they arrived. names joins three name components read from the
 * player and writes null when the last one is missing. The tests cover expiry when the effect runs
 * out, replacement by a new disguise, damage shortening it, death, logout and players who join
 * later.
 */
package org.bridatro.powderedup.disguise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import org.bridatro.powderedup.client.DisguiseClientHandler;
import org.bridatro.powderedup.common.disguise.DisguiseManager;
import org.bridatro.powderedup.common.network.SyncDisguiseStatePacket;
import org.bridatro.powderedup.common.register.SulfurMobEffects;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J46 a disguise's life and J47 its names. */
class DisguiseLifeTest {
    @AfterEach
    void leave() {
        Scene.leave();
    }

    private static List<String> state(ServerPlayer to, ServerPlayer about) {
        return Scene.sent(to, SyncDisguiseStatePacket.class).stream().filter(p -> p.playerId().equals(about.m_20148_()))
                .map(p -> p.active() ? p.mode() + " " + p.targetName() : "off").toList();
    }

    private static String names(ServerPlayer p) {
        return p.m_7755_().getString() + "/" + p.m_5446_().getString() + "/" + (p.m_8957_() == null ? null : p.m_8957_().getString());
    }

    @Test
    void disguiseNamesThePlayerOnEveryClientUntilItExpires() {
        ServerPlayer alice = Scene.player("Alice", 3, 0, 0);
        ServerPlayer bob = Scene.player("Bob", 6, 0, 0);
        ServerPlayer dev = Scene.player("Dev", 0, 0, 0);
        // Later Scene.player calls tick again, so Alice's and Bob's records are cleared here to
        // count only what the apply sends them.
        alice.f_8906_.sentPackets.clear();
        bob.f_8906_.sentPackets.clear();
        Game.run(dev, "/disguisekit apply Alice name 30");
        assertEquals("Disguised as Alice for 30 seconds", Scene.last(dev.displayedMessages));
        // 30 seconds at 20 ticks each gives 600 ticks.
        assertEquals(600, dev.m_21124_(SulfurMobEffects.DISGUISED.get()).m_19557_());
        assertEquals("Alice/Alice/Alice", names(dev));
        for (ServerPlayer p : List.of(dev, alice, bob)) assertEquals(List.of("NAME Alice"), state(p, dev), p.m_36316_().getName());
        assertEquals("Alice", DisguiseClientHandler.get(dev.m_20148_()).targetName());
        // After 599 ticks the disguise still holds; two more ticks take it past 600 and end it.
        Game.tick(599);
        assertTrue(DisguiseManager.get(dev.m_20148_()) != null);
        Game.tick(2);
        assertNull(DisguiseManager.get(dev.m_20148_()));
        assertEquals("Dev/Dev/null", names(dev));
        // Each of the three players, Dev included, gets exactly one 'off' after the first state.
        for (ServerPlayer p : List.of(dev, alice, bob)) assertEquals(List.of("NAME Alice", "off"), state(p, dev));
        assertNull(DisguiseClientHandler.get(dev.m_20148_()));
    }

    @Test
    void skinModeKeepsTheRealNameAndBothCopiesIt() {
        ServerPlayer dev = Scene.player("Dev", 0, 0, 0);
        Scene.player("Alice", 3, 0, 0);
        Game.run(dev, "/disguisekit apply Alice skin");
        assertEquals("Dev/Dev/null", names(dev));
        Game.run(dev, "/disguisekit apply Alice both");
        assertEquals("Alice/Alice/Alice", names(dev));
        // Replacing skin with both sends an 'off' between the two states.
        assertEquals(List.of("SKIN Alice", "off", "BOTH Alice"), state(dev, dev), "a new disguise replaces the old one");
    }

    @Test
    void damageShortensTheDisguiseAndEndsItWhenNothingIsLeft() {
        ServerPlayer dev = Scene.player("Dev", 0, 0, 0);
        ServerPlayer bob = Scene.player("Bob", 1, 0, 0);
        Game.run(dev, "/disguisekit apply Bob name 10");
        bob.m_5706_(dev);
        // The 10-second disguise starts at 200 ticks and is down to 180 after one hit from Bob.
        assertEquals(180, dev.m_21124_(SulfurMobEffects.DISGUISED.get()).m_19557_());
        // A 1-second disguise has only 20 ticks, and the next hit uses them all, so the disguise
        // and its effect end and the real name returns.
        Game.run(dev, "/disguisekit apply Bob name 1");
        dev.f_19802_ = 0;
        bob.m_5706_(dev);
        assertNull(DisguiseManager.get(dev.m_20148_()));
        assertNull(dev.m_21124_(SulfurMobEffects.DISGUISED.get()));
        assertEquals("Dev", dev.m_7755_().getString());
    }

    @Test
    void lateJoinersAreToldAndDeathOrLogoutEndIt() {
        ServerPlayer dev = Scene.player("Dev", 0, 0, 0);
        ServerPlayer bob = Scene.player("Bob", 2, 0, 0);
        ServerPlayer eve = Scene.player("Eve", 4, 0, 0);
        ServerPlayer mallory = Scene.player("Mallory", 6, 0, 0);
        Game.run(dev, "/disguisekit apply Bob name");
        // Carol logs in after the disguise began and is still sent its current state.
        ServerPlayer carol = Scene.rejoin("Carol");
        assertEquals(List.of("NAME Bob"), state(carol, dev));
        try {
            for (ServerPlayer p : List.of(eve, mallory)) {
                // Eve and Mallory hold the ability flag only for their own apply command.
                p.m_150110_().f_35937_ = true;
                Game.run(p, "/disguisekit apply Bob both");
                p.m_150110_().f_35937_ = false;
            }
            // Eve is left at 1.0, so Bob's hit makes the next check true; her disguise ends and
            // Carol is told 'off'.
            eve.m_21153_(1.0F);
            bob.m_5706_(eve);
            assertTrue(eve.m_21224_());
            assertNull(DisguiseManager.get(eve.m_20148_()));
            assertEquals(List.of("BOTH Bob", "off"), state(carol, eve));
            // Logging out also ends Mallory's disguise, and Dev and the client handler are told.
            Game.logout(mallory);
            assertNull(DisguiseManager.get(mallory.m_20148_()));
            assertEquals(List.of("BOTH Bob", "off"), state(dev, mallory));
            assertNull(DisguiseClientHandler.get(mallory.m_20148_()));
        } finally {
            // Eve and Carol are logged out even when an assertion fails.
            Game.logout(eve);
            Game.logout(carol);
        }
    }
}
