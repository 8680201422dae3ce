/*
 * Checks, with real server ticks, how sticky charges are listed per owner in ChargeManager and how
 * three detonator items prime the charges bound to them. Each test builds its own pad at a
 * separate x and ends by removing any charge still in the world. bound throws a charge while a
 * given detonator stack is held, so the same stack passed twice binds two charges to one
 * detonator, and a fresh stack binds to a different one. ready resets the player on a pad at z 60
 * and calls m_41527_ on the m_36335_ tracker for each listed item, the same tracker the cooldown
 * assertions read later.
 */
package org.bridatro.powderedup.charge;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppingEvent;
import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity.DetonationSource;
import org.bridatro.powderedup.common.entity.StickyChargeEntity;
import org.bridatro.powderedup.common.network.ChangeDetonatorChannelPacket;
import org.bridatro.powderedup.common.network.ModNetworking;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurSounds;
import org.bridatro.powderedup.common.world.ChargeManager;
import org.junit.jupiter.api.Test;

/** J23-J26: the charge registry, charge detonator, dead man's switch and laser detonator. */
class DetonatorTest {
    /** Throws a sticky charge while the given detonator is in the off hand. */
    private static StickyChargeEntity bound(ServerPlayer p, ItemStack detonator) {
        p.m_21008_(InteractionHand.OFF_HAND, detonator);
        Scene.give(p, InteractionHand.MAIN_HAND, SulfurItems.STICKY_CHARGE.get());
        // Charges up for 20 ticks; the result is null unless exactly one new StickyChargeEntity
        // appeared.
        return Scene.throwHeld(p, StickyChargeEntity.class, 20);
    }

    /**
     * The cast throws ClassCastException for any Component that is not a MutableComponent; tests
     * compare translation keys, not rendered text.
     */
    private static String key(Component c) {
        return ((MutableComponent) c).key();
    }

    /**
     * The pad has radius 10 around (x, 60), and the player stands at its centre with yaw 0 and
     * pitch 50.
     */
    private static ServerPlayer ready(ServerPlayer p, int x, Item... items) {
        Scene.pad(x, 60, 10);
        for (Item item : items) p.m_36335_().m_41527_(item);
        return Scene.player(p, x + 0.5, 60.5, 0, 50);
    }

    @Test
    void chargeManagerTracksLiveChargesPerOwnerUntilTheServerStops() {
        ServerPlayer p = ready(Game.player(), 2185);
        StickyChargeEntity a = bound(p, new ItemStack(SulfurItems.CHARGE_DETONATOR.get()));
        StickyChargeEntity b = bound(p, new ItemStack(SulfurItems.CHARGE_DETONATOR.get()));
        // Two charges bound to two different detonator stacks are both listed under the owner's
        // UUID.
        assertTrue(ChargeManager.getCharges(p.m_20148_()).containsAll(List.of(a, b)));
        a.m_146870_();
        // The removal shows up only after a tick: a is gone from the list while b remains.
        Game.tick(1);
        assertFalse(ChargeManager.getCharges(p.m_20148_()).contains(a));
        assertTrue(ChargeManager.getCharges(p.m_20148_()).contains(b));
        // Posting ServerStoppingEvent on the Forge bus empties the owner's list even though b is
        // still in the world.
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(Game.server()));
        assertEquals(List.of(), ChargeManager.getCharges(p.m_20148_()));
        b.m_146870_();
    }

    @Test
    void chargeDetonatorPrimesTheBoundChargesOnItsChannelWithTheTunesDelay() {
        Item item = SulfurItems.CHARGE_DETONATOR.get();
        ServerPlayer p = ready(Game.player(), 2010, item);
        ItemStack detonator = new ItemStack(item);
        // other is bound to a separate detonator stack, so using detonator must leave it unprimed.
        StickyChargeEntity other = bound(p, new ItemStack(item));
        StickyChargeEntity one = bound(p, detonator);
        // Stepping the off-hand detonator up by 1 shows the detonator_channel message. The next
        // charge bound to that stack carries channel 2, so one was bound on channel 1.
        ModNetworking.CHANNEL.sendToServer(new ChangeDetonatorChannelPacket(InteractionHand.OFF_HAND, 1));
        assertEquals("message.powderedup.detonator_channel", key(p.displayedMessages.get(p.displayedMessages.size() - 1)));
        StickyChargeEntity two = bound(p, detonator);
        assertEquals(2, two.getDetonatorChannel());
        ModNetworking.CHANNEL.sendToServer(new ChangeDetonatorChannelPacket(InteractionHand.OFF_HAND, -1));
        // Stepping back down stores Channel 1 in the stack's tag, the channel one is on.
        assertEquals(1, detonator.m_41783_().m_128451_("Channel"));

        // Only charges with this detonator's id and current channel are primed: one gets one of
        // the three listed delays and the CHARGE_DETONATOR source, while two (channel 2) and other
        // (another id) stay at -1.
        p.useItem(InteractionHand.OFF_HAND);
        int delay = one.getTicksToExplosion();
        assertTrue(List.of(36, 80, 380).contains(delay), "tune delay " + delay);
        assertEquals(DetonationSource.CHARGE_DETONATOR, one.getDetonationSource());
        assertEquals(-1, two.getTicksToExplosion(), "other channel");
        assertEquals(-1, other.getTicksToExplosion(), "other detonator");
        assertTrue(p.m_36335_().m_41519_(item));
        // The player is moved down to y 0 and 9 blocks along -z before the blast. one must be
        // removed exactly delay ticks later, and the cooldown must have ended by then.
        p.m_6034_(p.m_20185_(), 0, p.m_20189_() - 9);
        assertEquals(delay, Scene.tickUntil(400, one::m_213877_));
        assertFalse(p.m_36335_().m_41519_(item), "cooldown = delay");
        two.m_146870_();
        other.m_146870_();

        // Stepping down from channel 1 wraps to 9. With nothing bound there, the use shows
        // no_charges_found with 9 as its first argument, plays one of the two no-return sounds,
        // and still starts the cooldown.
        ModNetworking.CHANNEL.sendToServer(new ChangeDetonatorChannelPacket(InteractionHand.OFF_HAND, -1));
        p.displayedMessages.clear();
        Scene.level().sounds.clear();
        p.useItem(InteractionHand.OFF_HAND);
        Component msg = p.displayedMessages.get(0);
        assertEquals("message.powderedup.no_charges_found", key(msg));
        assertEquals(9, ((MutableComponent) msg).args()[0]);
        assertEquals(1, Scene.sounds(SulfurSounds.NO_RETURN.get()).size() + Scene.sounds(SulfurSounds.RARE_NO_RETURN.get()).size());
        assertTrue(p.m_36335_().m_41519_(item));
    }

    @Test
    void deadMansSwitchPrimesOnReleaseTossAndDeath() {
        Item item = SulfurItems.DEADMANS_SWITCH.get();
        ServerPlayer p = ready(Game.player(), 2040, item);
        ItemStack sw = new ItemStack(item);
        StickyChargeEntity stranger = bound(p, new ItemStack(item));
        StickyChargeEntity released = bound(p, sw);
        // Holding the switch in use for 5 ticks leaves the bound charge unprimed. m_21253_ then
        // primes it with 10 ticks and the DEADMANS_SWITCH source, leaves the charge bound to
        // another switch stack alone, and starts the cooldown.
        p.useItem(InteractionHand.OFF_HAND);
        Game.tick(5);
        assertEquals(-1, released.getTicksToExplosion(), "held down");
        p.m_21253_();
        assertEquals(10, released.getTicksToExplosion());
        assertEquals(DetonationSource.DEADMANS_SWITCH, released.getDetonationSource());
        assertEquals(-1, stranger.getTicksToExplosion());
        assertTrue(p.m_36335_().m_41519_(item));
        released.m_146870_();
        stranger.m_146870_();

        // Toss case: sw moves from the off hand to the main hand, and m_182294_(true) also primes
        // the charge bound to it with 10 ticks.
        StickyChargeEntity tossed = bound(p, sw);
        p.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        p.m_21008_(InteractionHand.MAIN_HAND, sw);
        p.m_182294_(true);
        assertEquals(10, tossed.getTicksToExplosion());
        tossed.m_146870_();

        // Death case, on a second player and pad: 1000 damage from the level's m_269264_ source
        // primes that player's bound charge with 10 ticks. Health is restored afterwards.
        ServerPlayer victim = ready(Game.player("Deadman"), 2070, item);
        StickyChargeEntity onDeath = bound(victim, new ItemStack(item));
        victim.m_6469_(Scene.level().m_269111_().m_269264_(), 1000);
        victim.m_21153_(victim.m_21233_());
        assertEquals(10, onDeath.getTicksToExplosion());
        onDeath.m_146870_();
    }

    @Test
    void laserDetonatorPrimesTheNearestVisibleChargeAfterALongEnoughHold() {
        Item item = SulfurItems.LASER_DETONATOR.get();
        ServerPlayer p = ready(Game.player(), 2130, item);
        // The player stands at y 0 facing yaw -90, toward larger x, where both charges wait at eye
        // line.
        p.m_7678_(2130.5, 0, 60.5, -90, 0);
        StickyChargeEntity near = new StickyChargeEntity(Scene.level(), p), far = new StickyChargeEntity(Scene.level(), p);
        for (StickyChargeEntity c : List.of(near, far)) {
            // near is at x 2134.5 and far at 2138.5, both on the same line. With m_20242_(true)
            // and manual detonation set, they stay at -1 until something primes them.
            c.m_6034_(c == near ? 2134.5 : 2138.5, 1.5, 60.5);
            c.m_20242_(true);
            c.setManualDetonation(true);
            Scene.level().m_7967_(c);
        }
        Scene.give(p, InteractionHand.MAIN_HAND, item);
        // A stone block at x 2132 blocks the line to both charges, so a 10-tick hold reports
        // laser_miss and sets no cooldown.
        Scene.set(2132, 1, 60, Blocks.f_50069_);
        p.useItem(InteractionHand.MAIN_HAND);
        Game.tick(10);
        p.m_21253_();
        assertEquals("message.powderedup.laser_miss", key(p.displayedMessages.get(0)), "a wall hides both");
        assertFalse(p.m_36335_().m_41519_(item));

        // The stone is replaced with the block the pad uses above its floor, which clears the
        // line.
        Scene.set(2132, 1, 60, Blocks.f_50016_);
        p.useItem(InteractionHand.MAIN_HAND);
        // A 9-tick hold is too short. A 10-tick hold primes only near, the first charge on the
        // line, with 15 ticks and the LASER_DETONATOR source, and starts the cooldown.
        Game.tick(9);
        p.m_21253_();
        assertEquals(-1, near.getTicksToExplosion(), "a 9-tick hold does nothing");
        p.useItem(InteractionHand.MAIN_HAND);
        Game.tick(10);
        p.m_21253_();
        assertEquals(15, near.getTicksToExplosion());
        assertEquals(DetonationSource.LASER_DETONATOR, near.getDetonationSource());
        assertEquals(-1, far.getTicksToExplosion());
        assertTrue(p.m_36335_().m_41519_(item));
        near.m_146870_();
        far.m_146870_();
    }
}
