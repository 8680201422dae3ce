/*
 * Checks that scrolling while sneaking with a charge detonator in either hand steps the
 * detonator's channel instead of the hotbar. Each step comes with a chat message and a dial sound.
 * The channel helper reads the channel back from the server player's stack through the item's
 * getChannel, so every assertion sees the server's state rather than the client's.
 */
package org.bridatro.powderedup.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Game;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.bridatro.powderedup.common.item.ChargeDetonatorItem;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurSounds;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J67: sneak and scroll with a charge detonator steps its channel through 1-9 on the server. */
class DetonatorScrollTest {
    @AfterEach
    void clear() {
        Client.clear();
    }

    private static int channel(ServerPlayer p, InteractionHand hand) {
        return ((ChargeDetonatorItem) SulfurItems.CHARGE_DETONATOR.get()).getChannel(p.m_21120_(hand));
    }

    @Test
    void sneakScrollCyclesTheChannelWithAMessageAndADial() {
        ServerPlayer dev = Client.dev();
        dev.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(SulfurItems.CHARGE_DETONATOR.get()));
        dev.m_20260_(true);
        Game.tick(1);
        // Clearing the recorded sounds first makes the final count of 3 match the three scroll
        // calls.
        Client.level().sounds.clear();
        Client.mc().mouseHandler.onScroll(1.0);
        assertEquals(2, channel(dev, InteractionHand.MAIN_HAND));
        assertEquals("Detonator channel: 2", dev.displayedMessages.get(dev.displayedMessages.size() - 1).getString());
        assertEquals(SulfurSounds.DETONATOR_DIAL_UP.get(), Client.level().sounds.get(Client.level().sounds.size() - 1).sound());
        Client.mc().mouseHandler.onScroll(-3.0);
        Client.mc().mouseHandler.onScroll(-1.0);
        // Each scroll call moves one channel by its sign, whatever the amount: 2 goes to 1 on
        // -3.0, then 1 wraps to 9 on -1.0.
        assertEquals(9, channel(dev, InteractionHand.MAIN_HAND), "wraps below 1");
        assertEquals(0, dev.m_150109_().f_35977_, "the hotbar did not move");
        assertEquals(3, Client.level().sounds.size());
    }

    @Test
    void withoutSneakingOrADetonatorTheHotbarScrolls() {
        ServerPlayer dev = Client.dev();
        dev.m_21008_(InteractionHand.OFF_HAND, new ItemStack(SulfurItems.CHARGE_DETONATOR.get()));
        Game.tick(1);
        // Without sneaking, the scroll goes to the hotbar: the selected slot moves from 0 to 1,
        // and the off-hand channel stays at 1.
        Client.mc().mouseHandler.onScroll(-1.0);
        assertEquals(1, channel(dev, InteractionHand.OFF_HAND));
        assertEquals(1, dev.m_150109_().f_35977_);
        dev.m_20260_(true);
        Game.tick(1);
        Client.mc().mouseHandler.onScroll(1.0);
        // Sneaking with a detonator only in the off hand still steps it, from 1 to 2, while the
        // selected slot stays at 1.
        assertEquals(2, channel(dev, InteractionHand.OFF_HAND), "the off-hand detonator");
        assertEquals(1, dev.m_150109_().f_35977_);
    }
}
