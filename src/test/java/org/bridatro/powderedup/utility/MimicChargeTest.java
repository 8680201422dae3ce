/*
 * Rigs a mimic charge in the thrower's inventory on the pad at x 4160, checks that the owner
 * carries it safely, then drops it and lets Uma pick it up. The tests follow the fuse in her
 * inventory: the beeps, the final sound and message, and a blast under her feet. They also check
 * that a charge dropped after its fuse has started still goes off, and that a thrown charge waits
 * out its pickup delay. Teardown discards the entities and parks Uma.
 */
package org.bridatro.powderedup.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import org.bridatro.powderedup.common.entity.MimicChargeEntity;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurSounds;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J27 mimic charge. */
class MimicChargeTest {
    static final int X0 = 4160;

    @AfterEach
    void clear() {
        Scene.clear(X0);
        Scene.park(Game.player("Uma"));
    }

    static ItemStack mimic(Player p) {
        // Returns the first inventory stack that is a mimic charge, or ItemStack.f_41583_ when
        // there is none; the tests treat that result as empty through m_41619_.
        return Arrays.stream(p.m_150109_().items).filter(s -> s.m_150930_(SulfurItems.MIMIC_CHARGE.get())).findFirst().orElse(ItemStack.f_41583_);
    }

    /** Dev rigs a mimic charge in his inventory as sulfur dust, then drops it; Uma (who survives blasts) picks it up. */
    static ServerPlayer riggedAndTaken() {
        Scene.pad(X0);
        ServerPlayer dev = Scene.place(Game.player(), X0 + 18.5, 0, 0.5, 0, 0);
        dev.m_150109_().f_35977_ = 0;
        // The charge goes into inventory slot 0, and slot 36 of the player's inventory menu is
        // that same first hotbar slot.
        dev.m_150109_().m_6836_(0, new ItemStack(SulfurItems.MIMIC_CHARGE.get()));
        // With sulfur dust on the cursor, a PICKUP click with button 1 on the charge's slot
        // applies the disguise.
        dev.f_36095_.m_142503_(new ItemStack(SulfurItems.SULFUR_DUST.get()));
        dev.f_36095_.m_150399_(36, 1, ClickType.PICKUP, dev);

        ItemStack charge = mimic(dev);
        CompoundTag tag = charge.m_41783_();
        // Rigging writes a Disguise compound with the dust's id and the owner's UUID into the
        // charge's tag.
        assertEquals("powderedup:sulfur_dust", tag.m_128469_("Disguise").m_128461_("id"));
        assertEquals(dev.m_20148_(), tag.m_128342_("OwnerUUID"));
        assertEquals("Sulfur Dust", charge.m_41786_().getString(), "it takes the carried item's look");
        assertTrue(dev.f_36095_.m_142621_().m_150930_(SulfurItems.SULFUR_DUST.get()), "the carried item stays carried");

        Game.tick(80);
        // After 80 ticks the owner still holds the charge, and its tag has no FuseStart.
        assertFalse(mimic(dev).m_41619_() || mimic(dev).m_41783_().m_128441_("FuseStart"), "the owner carries it freely");
        ItemEntity dropped = dev.m_182294_(true);
        Scene.park(dev);
        Game.tick(20);
        // 20 ticks after being dropped, the charge is still alive on the ground.
        assertTrue(dropped.m_6084_(), "an unstarted charge lies inert");
        ServerPlayer uma = Scene.place(Game.player("Uma"), dropped.m_20185_(), 0, dropped.m_20189_(), 0, 0);
        uma.m_150109_().f_35977_ = 0;
        uma.m_150110_().f_35934_ = true;
        // Uma is placed on the dropped item and must have it in her inventory within 40 ticks.
        Scene.until(() -> !mimic(uma).m_41619_(), 40, "Uma picks it up");
        return uma;
    }

    @Test
    void aThrownChargeWaitsOutItsPickupDelay() {
        Scene.pad(X0);
        ServerPlayer dev = Scene.place(Game.player(), X0 + 18.5, 0, 0.5, 0, 90);
        MimicChargeEntity thrown = new MimicChargeEntity(Scene.level(), dev);
        thrown.m_32045_(new ItemStack(SulfurItems.MIMIC_CHARGE.get()));
        Scene.level().m_7967_(thrown);
        Game.tick(30);
        // 30 ticks after the throw, the charge is still alive and not yet back in the thrower's
        // inventory; 15 ticks later it is.
        assertTrue(thrown.m_6084_() && mimic(dev).m_41619_(), "the thrower does not take it straight back");
        Game.tick(15);
        assertFalse(mimic(dev).m_41619_(), "picked up once the delay is over");
    }

    @Test
    void inAnotherPlayersInventoryItBeepsAndBlowsUp() {
        ServerPlayer uma = riggedAndTaken();
        Scene.level().sounds.clear();
        // After 55 ticks in Uma's inventory, the charge is still there and has beeped at least 5
        // times.
        Game.tick(55);
        assertFalse(mimic(uma).m_41619_());
        long beeps = Scene.level().sounds.stream().filter(s -> s.sound() == SulfurSounds.CHARGE_BEEP.get()).count();
        assertTrue(beeps >= 5, "beeps: " + beeps);
        // Within 10 more ticks it leaves her inventory, and the last sound played is
        // SoundEvents.f_11913_.
        Scene.until(() -> mimic(uma).m_41619_(), 10, "the fuse ends");
        assertSame(SoundEvents.f_11913_, Scene.level().sounds.get(Scene.level().sounds.size() - 1).sound());
        assertTrue(uma.displayedMessages.stream().anyMatch(m -> m.getString().equals("(!) It wasn't yours to take.")));
        // The block under her feet must be broken by the blast.
        assertTrue(Scene.level().m_8055_(BlockPos.m_274446_(uma.m_20182_()).m_7495_()).m_60795_(), "a power 4 blast under her feet");
    }

    @Test
    void droppedOnceItsFuseStartedItStillGoesOff() {
        ServerPlayer uma = riggedAndTaken();
        // She holds it for 10 ticks, enough for the fuse to start, before dropping it.
        Game.tick(10);
        ItemEntity dropped = uma.m_182294_(true);
        Scene.park(uma);
        Game.tick(40);
        BlockPos below = BlockPos.m_274446_(dropped.m_20182_()).m_7495_();
        // 40 ticks later, about 50 after pickup, it still lies intact on an unbroken pad; the
        // other test saw it go off between 55 and 65 ticks.
        assertTrue(dropped.m_6084_() && !Scene.level().m_8055_(below).m_60795_(), "it lies ticking on the pad");
        Scene.until(() -> !dropped.m_6084_(), 15, "the dropped charge goes off");
        assertTrue(Scene.level().m_8055_(below).m_60795_(), "the blast broke the pad");
    }
}
