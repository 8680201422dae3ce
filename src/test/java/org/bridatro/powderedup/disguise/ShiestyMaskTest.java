/*
 * Checks the shiesty mask. Used from the hand, it moves to the head slot, and the wearer's name
 * read by m_8957_ becomes one of six masked names. The wearer is unlisted for every player, and
 * chat that mentions them is rewritten; taking the mask off lists them again. putOn puts the mask
 * in the main hand, uses it and ticks once. A second test shows that a mask only held changes
 * nothing and that a worn mask overrides a disguise's m_8957_ name but not its m_5446_ name. A
 * third renders client frames to confirm the name tag disappears.
 */
package org.bridatro.powderedup.disguise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J48 the shiesty mask on the server and J49 on the client. */
class ShiestyMaskTest {
    @AfterEach
    void leave() {
        Scene.leave();
    }

    /**
     * The masked name must be one of these six.
     */
    private static final List<String> MASKS = List.of("Someone", "Nobody", "Masked Player", "No One", "Unknown Face", "A Figure");

    private static void putOn(ServerPlayer p) {
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(SulfurItems.SHIESTY.get()));
        p.useItem(InteractionHand.MAIN_HAND);
        Game.tick(1);
    }

    @Test
    void wornMaskHidesTheNameFromTabListAndChat() {
        ServerPlayer dev = Scene.player("Dev", 0, 0, 0);
        ServerPlayer bob = Scene.player("Bob", 4, 0, 0);
        ServerPlayer alice = Scene.player("Alice", 2, 0, 0);
        // Bob and Dev may have received packets during the later set-up ticks, so their records
        // are cleared; Alice's were just cleared by Scene.player.
        bob.f_8906_.sentPackets.clear();
        dev.f_8906_.sentPackets.clear();
        putOn(alice);
        assertTrue(alice.m_21205_().m_41619_() && alice.m_6844_(EquipmentSlot.HEAD).m_150930_(SulfurItems.SHIESTY.get()));
        String masked = alice.m_8957_().getString();
        assertTrue(MASKS.contains(masked), masked);
        // Each player, Alice herself included, receives exactly one unlisting update about her.
        for (ServerPlayer p : List.of(dev, bob, alice)) assertEquals(List.of(false), Scene.listed(p, alice.m_20148_()));
        // Bob's message has Alice's name replaced by the masked name, while the word Bob stays.
        assertEquals("hi " + masked + " and Bob", Game.chat(bob, "hi Alice and Bob").getString());
        ServerPlayer carol = Scene.rejoin("Carol");
        // A player who joins while the mask is worn also gets Alice unlisted.
        assertEquals(List.of(false), Scene.listed(carol, alice.m_20148_()));
        Game.logout(carol);
        alice.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        Game.tick(1);
        // Removing the mask lists Alice again, so Bob's history becomes false then true, and the
        // masked name is gone.
        assertEquals(List.of(false, true), Scene.listed(bob, alice.m_20148_()));
        assertNull(alice.m_8957_());
    }

    @Test
    void onlyTheHeadSlotCountsAndTheMaskBeatsADisguise() {
        ServerPlayer bob = Scene.player("Bob", 4, 0, 0);
        ServerPlayer alice = Scene.player("Alice", 2, 0, 0);
        bob.f_8906_.sentPackets.clear();
        alice.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(SulfurItems.SHIESTY.get()));
        Game.tick(1);
        // Held in the main hand for a tick, the mask sends no listing update at all.
        assertEquals(List.of(), Scene.listed(bob, alice.m_20148_()), "a held mask hides nothing");
        assertNull(alice.m_8957_());
        alice.m_150110_().f_35937_ = true;
        Game.run(alice, "/disguisekit apply Bob name");
        alice.m_150110_().f_35937_ = false;
        assertEquals("Bob", alice.m_8957_().getString());
        // Using the held mask now puts it on; the masked name overrides 'Bob', while the other
        // name still shows the disguise.
        alice.useItem(InteractionHand.MAIN_HAND);
        Game.tick(1);
        assertTrue(MASKS.contains(alice.m_8957_().getString()));
        assertEquals("Bob", alice.m_5446_().getString());
    }

    @Test
    void clientHidesTheMaskedPlayersNameTag() {
        Scene.player("Dev", 0, 0, 0);
        ServerPlayer alice = Scene.player("Alice", 0, 4, 180);
        Minecraft mc = Game.client();
        mc.renderFrame(0.0F);
        assertTrue(mc.f_91062_.drawn.contains("Alice"), "drawn: " + mc.f_91062_.drawn);
        putOn(alice);
        mc.renderFrame(0.0F);
        // After the mask goes on, neither her name nor any masked name is drawn, so the tag is
        // hidden rather than renamed.
        assertFalse(mc.f_91062_.drawn.stream().anyMatch(s -> s.contains("Alice") || MASKS.contains(s)), "drawn: " + mc.f_91062_.drawn);
    }
}
