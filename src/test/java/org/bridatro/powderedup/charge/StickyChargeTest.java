/*
 * Follows thrown charge entities from launch to removal with real ticks. It covers the entity
 * class and detonator binding for every charge item, sticking to a wall and blowing up after a
 * fuse, riding a zombie, bouncing off slime, falling when the block goes, priming by a nearby
 * blast, pick-up by the owner only, and NBT save and load. Tests use pads at separate x. wall puts
 * stone across the throw's line so charges thrown toward +x land on its WEST face.
 */
package org.bridatro.powderedup.charge;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.bridatro.powderedup.common.entity.*;
import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity.StuckState;
import org.bridatro.powderedup.common.item.ChargeDetonatorItem;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurSounds;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** J15-J17: throwing placed charges, sticking, fuse, blast, chain reaction, pick-up, saving. */
class StickyChargeTest {
    private static void wall(int x, int z) {
        // Covers y 0 to 3 and z from z-2 to z+2 at the given x.
        for (int y = 0; y < 4; y++) for (int dz = -2; dz <= 2; dz++) Scene.set(x, y, z + dz, Blocks.f_50069_);
    }

    @Test
    void eachChargeItemLaunchesItsEntityFacingTheThrowAndBoundToTheHeldDetonator() {
        Scene.pad(2010, 30, 4);
        // bottom items must launch with their local down axis along the flight, and front items
        // with their local +z axis. The same axis is checked below.
        Map<Item, Class<?>> bottom = Map.of(SulfurItems.STICKY_CHARGE.get(), StickyChargeEntity.class,
                SulfurItems.SHAPED_CHARGE.get(), ShapedChargeEntity.class, SulfurItems.LASER_MINE.get(), LaserMineEntity.class,
                SulfurItems.HIDDEN_MINE.get(), HiddenMineEntity.class, SulfurItems.BOUNCING_BETTY.get(), BouncingBettyEntity.class);
        Map<Item, Class<?>> front = Map.of(SulfurItems.CLAYMORE.get(), ClaymoreEntity.class, SulfurItems.LASER_CLAYMORE.get(), LaserClaymoreEntity.class);
        for (Map<Item, Class<?>> items : List.of(bottom, front)) {
            for (Map.Entry<Item, Class<?>> e : items.entrySet()) {
                ServerPlayer p = Scene.player(2010.5, 30.5, -90, -30);
                // Stepping the fresh detonator down once wraps it from channel 1 to 9, the channel
                // each charge must copy.
                ItemStack detonator = Scene.give(p, InteractionHand.OFF_HAND, SulfurItems.CHARGE_DETONATOR.get());
                ((ChargeDetonatorItem) detonator.m_41720_()).cycleChannel(detonator, -1);
                ItemStack held = Scene.give(p, InteractionHand.MAIN_HAND, e.getKey());
                // Searching by the abstract type catches any charge class; null means the throw
                // produced no charge or several.
                AbstractStickyChargeEntity charge = Scene.throwHeld(p, AbstractStickyChargeEntity.class, 20);
                assertNotNull(charge, e.getKey().toString());
                assertSame(e.getValue(), charge.getClass());
                assertTrue(held.m_41619_(), "the thrown item is used up");
                assertEquals(p.m_20148_(), charge.getCustomOwnerUUID());
                // The charge copies the stack's DetonatorId and channel and stays at -1, because
                // bound charges wait for their detonator.
                assertEquals(detonator.m_41783_().m_128342_("DetonatorId"), charge.getDetonatorId().orElseThrow());
                assertEquals(9, charge.getDetonatorChannel());
                assertEquals(-1, charge.getTicksToExplosion(), "bound charges wait for the detonator");
                Vector3f side = items == front ? new Vector3f(0, 0, 1) : new Vector3f(0, -1, 0);
                // The chosen axis, rotated by the charge's flight rotation, must match the
                // normalised velocity with a dot product above 0.99, which is within about 8
                // degrees.
                charge.getFlightVisualRotation(charge.m_146908_(), charge.m_146909_()).transform(side);
                Vec3 v = charge.m_20184_().m_82541_();
                assertTrue(side.x * v.f_82479_ + side.y * v.f_82480_ + side.z * v.f_82481_ > 0.99, "launch facing of " + charge);
                charge.m_146870_();
            }
        }
    }

    @Test
    void thrownChargeSticksToTheWallBeepsFasterAndBlowsUpAfterItsFuse() {
        Scene.pad(2010, 0, 8);
        wall(2014, 0);
        ServerPlayer p = Scene.player(2008.5, 0.5, -90, 0);
        Scene.give(p, InteractionHand.MAIN_HAND, SulfurItems.STICKY_CHARGE.get());
        // Sounds are cleared before the throw, so the thud and beep lists below hold only this
        // charge's sounds.
        Scene.level().sounds.clear();
        StickyChargeEntity charge = Scene.throwHeld(p, StickyChargeEntity.class, 20);
        // With no detonator held, the charge is unbound and runs its own fuse.
        assertTrue(charge.getDetonatorId().isEmpty());
        assertTrue(Scene.tickUntil(10, () -> charge.getStuckState() != StuckState.FLYING) > 0);
        assertEquals(StuckState.STUCK_TO_BLOCK, charge.getStuckState());
        assertEquals(Direction.WEST, charge.getAttachedFace());
        // The checked box bound must be 2013.99, which is 0.01 short of the wall face at x 2014.
        assertEquals(2014 - 0.01, charge.m_20191_().f_82291_, 1e-6, "box rests on the face");
        assertTrue(Scene.sounds(SulfurSounds.NITRO_THUD.get()).size() == 1);
        // The zombie stands 1.5 blocks back from the wall and 1 block to the side of the charge's
        // line, inside the blast.
        Zombie zombie = Scene.zombie(2012.5, 0, 1.5);
        Vec3 stuckAt = charge.m_20182_();
        assertTrue(Scene.tickUntil(100, charge::m_213877_) > 0);
        // f_19797_ must be 80 at removal, and the charge must not have moved from where it stuck.
        assertEquals(80, charge.f_19797_, "exploded on the 80th tick of the fuse");
        assertEquals(stuckAt, charge.m_20182_(), "stayed on the wall");
        List<Float> beeps = Scene.sounds(SulfurSounds.CHARGE_BEEP.get()).stream().map(s -> s.pitch()).toList();
        // More than 8 beeps, with the last pitched higher than the first.
        assertTrue(beeps.size() > 8 && beeps.get(beeps.size() - 1) > beeps.get(0), "beeps rise: " + beeps);
        assertTrue(zombie.m_21223_() < zombie.m_21233_() - 10, "the blast hurt the zombie: " + zombie.m_21223_());
        // The wall block at (2014, 1, 0) is gone after the blast.
        assertTrue(Scene.level().m_8055_(new BlockPos(2014, 1, 0)).m_60795_(), "TNT-like blast breaks the wall");
    }

    @Test
    void chargeFollowsTheEntityItSticksToBouncesOffSlimeAndDropsWhenItsBlockGoes() {
        Scene.pad(2040, 0, 8);
        ServerPlayer p = Scene.player(2036.5, 0.5, -90, 0);
        Zombie zombie = Scene.zombie(2040.5, 0, 0.5);
        Scene.give(p, InteractionHand.MAIN_HAND, SulfurItems.STICKY_CHARGE.get());
        // The zombie stands 4 blocks ahead in the throw's line, so the charge sticks to it and
        // records its UUID.
        StickyChargeEntity onZombie = Scene.throwHeld(p, StickyChargeEntity.class, 20);
        assertTrue(Scene.tickUntil(10, () -> onZombie.getStuckState() != StuckState.FLYING) > 0);
        assertEquals(StuckState.STUCK_TO_ENTITY, onZombie.getStuckState());
        assertEquals(zombie.m_20148_(), onZombie.getStuckToEntityUUID().orElseThrow());
        // After the zombie moves and one tick passes, the charge must keep the same offset from it
        // to within 0.01.
        Vec3 offset = onZombie.m_20182_().m_82546_(zombie.m_20182_());
        zombie.m_6034_(2041.5, 0, 3.5);
        Game.tick(1);
        assertTrue(onZombie.m_20182_().m_82546_(zombie.m_20182_()).m_82554_(offset) < 0.01, "rides along");
        onZombie.m_146870_();

        // A slime wall at x 2044 must turn the charge's x velocity negative within 10 ticks while
        // it is still FLYING.
        for (int y = 0; y < 4; y++) for (int z = -2; z <= 2; z++) Scene.set(2044, y, z, Blocks.SLIME_BLOCK);
        p = Scene.player(2040.5, 0.5, -90, 0);
        Scene.give(p, InteractionHand.MAIN_HAND, SulfurItems.STICKY_CHARGE.get());
        StickyChargeEntity bouncer = Scene.throwHeld(p, StickyChargeEntity.class, 20);
        assertTrue(Scene.tickUntil(10, () -> bouncer.m_20184_().f_82479_ < 0) > 0, "reflected off slime");
        assertEquals(StuckState.FLYING, bouncer.getStuckState());
        bouncer.m_146870_();

        // Stone replaces the slime so the next throw sticks. Clearing (2044, 1, 0), the block in
        // the throw's line, sets the charge FLYING again after one tick.
        for (int y = 0; y < 4; y++) for (int z = -2; z <= 2; z++) Scene.set(2044, y, z, Blocks.f_50069_);
        Scene.give(p, InteractionHand.MAIN_HAND, SulfurItems.STICKY_CHARGE.get());
        StickyChargeEntity stuck = Scene.throwHeld(p, StickyChargeEntity.class, 20);
        assertTrue(Scene.tickUntil(10, () -> stuck.getStuckState() == StuckState.STUCK_TO_BLOCK) > 0);
        Scene.set(2044, 1, 0, Blocks.f_50016_);
        Game.tick(1);
        assertEquals(StuckState.FLYING, stuck.getStuckState(), "falls once its block is gone");
        stuck.m_146870_();
    }

    @Test
    void aBlastPrimesNearbyChargesAndTheOwnerPicksUpAManualCharge() {
        Scene.pad(2070, 0, 8);
        wall(2074, 0);
        ServerPlayer p = Scene.player(2068.5, 0.5, -90, 0);
        Scene.give(p, InteractionHand.MAIN_HAND, SulfurItems.STICKY_CHARGE.get());
        Scene.give(p, InteractionHand.OFF_HAND, SulfurItems.CHARGE_DETONATOR.get());
        // The detonator in the off hand makes this a bound charge with no fuse of its own.
        StickyChargeEntity manual = Scene.throwHeld(p, StickyChargeEntity.class, 20);
        Scene.tickUntil(10, () -> manual.getStuckState() != StuckState.FLYING);

        // Another player's m_36157_ returns PASS and leaves the charge in the world.
        assertEquals(net.minecraft.world.InteractionResult.PASS, Game.player("Alice").m_36157_(manual, InteractionHand.MAIN_HAND));
        assertFalse(manual.m_213877_(), "only the owner takes it back");
        // The inventory is emptied first, so m_36056_ afterwards shows the sticky charge the owner
        // took back.
        p.m_150109_().m_6211_();
        p.m_36157_(manual, InteractionHand.MAIN_HAND);
        assertTrue(manual.m_213877_());
        assertEquals(SulfurItems.STICKY_CHARGE.get(), p.m_150109_().m_36056_().m_41720_());

        p = Scene.player(2068.5, 0.5, -90, 0);
        Scene.give(p, InteractionHand.OFF_HAND, SulfurItems.CHARGE_DETONATOR.get());
        Scene.give(p, InteractionHand.MAIN_HAND, SulfurItems.STICKY_CHARGE.get());
        // second is bound to a detonator. The off hand then gets Items.f_41852_ in its place, and
        // the next throw, 1 block along -z, is the one left to run its fuse.
        StickyChargeEntity second = Scene.throwHeld(p, StickyChargeEntity.class, 20);
        Scene.give(p, InteractionHand.OFF_HAND, net.minecraft.world.item.Items.f_41852_);
        Scene.give(p, InteractionHand.MAIN_HAND, SulfurItems.STICKY_CHARGE.get());
        p.m_7678_(2068.5, 0, -0.5, -90, 0);
        StickyChargeEntity fused = Scene.throwHeld(p, StickyChargeEntity.class, 20);
        // The blast of fused primes second without removing it. The delay must be 4 to 9, and
        // second must be removed exactly that many ticks later.
        Scene.tickUntil(100, fused::m_213877_);
        assertFalse(second.m_213877_());
        int delay = second.getTicksToExplosion();
        assertTrue(delay >= 4 && delay <= 9, "explosion damage primes in 5-9 t: " + delay);
        assertEquals(delay, Scene.tickUntil(10, second::m_213877_));
    }

    @Test
    void aStuckChargeSurvivesSaveAndLoad() {
        Scene.pad(2100, 0, 6);
        wall(2104, 0);
        ServerPlayer p = Scene.player(2100.5, 0.5, -90, 0);
        Scene.give(p, InteractionHand.OFF_HAND, SulfurItems.CHARGE_DETONATOR.get());
        Scene.give(p, InteractionHand.MAIN_HAND, SulfurItems.STICKY_CHARGE.get());
        StickyChargeEntity charge = Scene.throwHeld(p, StickyChargeEntity.class, 20);
        Scene.tickUntil(10, () -> charge.getStuckState() != StuckState.FLYING);
        // prime(40) sets a countdown that the save must carry. The tag is written before removal
        // and loaded into a fresh entity of the same registered type.
        charge.prime(40);
        CompoundTag tag = charge.m_20240_(new CompoundTag());
        charge.m_146870_();
        StickyChargeEntity loaded = SulfurEntities.STICKY_CHARGE_ENTITY.get().m_20615_(Scene.level());
        loaded.m_20258_(tag);
        Scene.level().m_7967_(loaded);
        // Stuck state, face, position, owner, detonator id and the 40-tick countdown must all come
        // through the tag.
        assertEquals(StuckState.STUCK_TO_BLOCK, loaded.getStuckState());
        assertEquals(Direction.WEST, loaded.getAttachedFace());
        assertEquals(charge.m_20182_(), loaded.m_20182_());
        assertEquals(p.m_20148_(), loaded.getCustomOwnerUUID());
        assertEquals(charge.getDetonatorId(), loaded.getDetonatorId());
        assertEquals(40, loaded.getTicksToExplosion());
        // Clearing the block in the original throw's line makes the loaded charge fall after one
        // tick, so the loaded entity still checks the block it was saved against.
        Scene.set(2104, 1, 0, Blocks.f_50016_);
        Game.tick(1);
        assertEquals(StuckState.FLYING, loaded.getStuckState(), "the saved block is still watched");
        loaded.m_146870_();
    }
}
