/*
 * Lays three kinds of mine on fresh pads with real ticks and checks when each arms, that its owner
 * never sets it off, and how a zombie does. layOnFloor throws with a 10-tick charge-up and then
 * moves the owner 4 blocks toward -x. It requires the mine to stop FLYING within 20 ticks with its
 * UP face attached, so a mine that lands anywhere else fails before the mine-specific checks run.
 */
package org.bridatro.powderedup.charge;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;
import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity.StuckState;
import org.bridatro.powderedup.common.entity.BouncingBettyEntity;
import org.bridatro.powderedup.common.entity.HiddenMineEntity;
import org.bridatro.powderedup.common.entity.LaserMineEntity;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurSounds;
import org.junit.jupiter.api.Test;

/** J19-J21: laser mine, hidden mine and bouncing betty, each ignoring its owner. */
class MineTest {
    private static <T extends AbstractStickyChargeEntity> T layOnFloor(ServerPlayer p, net.minecraft.world.item.Item item, Class<T> type) {
        Scene.give(p, InteractionHand.MAIN_HAND, item);
        T mine = Scene.throwHeld(p, type, 10);
        p.m_6034_(p.m_20185_() - 4, 0, p.m_20189_());
        assertTrue(Scene.tickUntil(20, () -> mine.getStuckState() != StuckState.FLYING) > 0);
        assertEquals(Direction.UP, mine.getAttachedFace());
        return mine;
    }

    @Test
    void laserMineArmsAfter30TicksAndALivingNonOwnerInItsBeamPrimesIt() {
        Scene.pad(2160, 0, 6);
        ServerPlayer p = Scene.player(2158.5, 0.5, -90, 60);
        LaserMineEntity mine = layOnFloor(p, SulfurItems.LASER_MINE.get(), LaserMineEntity.class);
        // Counting from the landing inside layOnFloor, the mine is still unarmed after 28 ticks
        // and armed one tick later.
        Game.tick(28);
        assertFalse(mine.isArmed());
        Game.tick(1);
        assertTrue(mine.isArmed());
        // The owner placed 3 blocks above the mine, in its upward beam, leaves it unprimed for 10
        // ticks.
        p.m_6034_(mine.m_20185_(), 3, mine.m_20189_());
        Game.tick(10);
        assertEquals(-1, mine.getTicksToExplosion(), "the owner does not trip it");
        // A zombie held 12 blocks up by m_20242_(true) primes it with 15 ticks within one tick,
        // and the mine is removed exactly 15 ticks later.
        Zombie zombie = Scene.zombie(mine.m_20185_(), 12, mine.m_20189_());
        zombie.m_20242_(true);
        Game.tick(1);
        assertEquals(15, mine.getTicksToExplosion());
        assertEquals(15, Scene.tickUntil(20, mine::m_213877_));
        zombie.m_146870_();
    }

    @Test
    void hiddenMineOnlySitsOnTopFacesArmsUnderAFootAndBlowsWhenItLifts() {
        Scene.pad(2180, 0, 6);
        // A stone wall 4 high at x 2182 lies in the throw's path; the mine must end up on the
        // floor in front of it.
        for (int y = 0; y < 4; y++) for (int z = -2; z <= 2; z++) Scene.set(2182, y, z, Blocks.f_50069_);
        ServerPlayer p = Scene.player(2179.5, 0.5, -90, 0);
        Scene.level().sounds.clear();
        HiddenMineEntity mine = layOnFloor(p, SulfurItems.HIDDEN_MINE.get(), HiddenMineEntity.class);
        assertTrue(mine.m_20185_() < 2182, "deflected off the wall onto the floor");
        // The owner standing on the armed mine for 5 ticks plays no arm sound.
        p.m_6034_(mine.m_20185_(), 0, mine.m_20189_());
        Game.tick(5);
        assertTrue(Scene.sounds(SulfurSounds.HIDDEN_MINE_ARM.get()).isEmpty(), "not armed by its owner");
        p.m_6034_(2175.5, 0, 0.5);
        // A zombie standing on it plays exactly one arm sound, but the mine stays.
        Zombie zombie = Scene.zombie(mine.m_20185_(), 0, mine.m_20189_());
        Game.tick(5);
        assertEquals(1, Scene.sounds(SulfurSounds.HIDDEN_MINE_ARM.get()).size());
        assertFalse(mine.m_213877_(), "standing on it is safe");
        // Moving the zombie 1.5 blocks off the mine sets it off within one tick, and the blast
        // hurts the zombie.
        zombie.m_6034_(mine.m_20185_() + 1.5, 0, mine.m_20189_());
        Game.tick(1);
        assertTrue(mine.m_213877_());
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
    }

    @Test
    void bouncingBettyArmsJumpsAtANonOwnerAndFiresItsShrapnelBand() {
        Scene.pad(2060, 50, 10);
        ServerPlayer p = Scene.player(2058.5, 50.5, -90, 60);
        BouncingBettyEntity betty = layOnFloor(p, SulfurItems.BOUNCING_BETTY.get(), BouncingBettyEntity.class);
        double y0 = betty.m_20186_();
        // Arming is checked across ticks 33 to 37 after landing: one arm sound plays. With the
        // owner close and the zombie 7 blocks away along x, the height stays at y0.
        Game.tick(33);
        Zombie zombie = Scene.zombie(betty.m_20185_() + 7, 0, betty.m_20189_() + 0.5);
        Scene.level().sounds.clear();
        Game.tick(4);
        assertEquals(1, Scene.sounds(SulfurSounds.HIDDEN_MINE_ARM.get()).size(), "armed at 35 t");
        assertEquals(y0, betty.m_20186_(), "owner close by, zombie still out of range");
        // With the owner 12 blocks back and the zombie 4 blocks ahead, the loop records the peak
        // height over up to 20 ticks. The betty must be removed and must have risen exactly 0.65
        // above y0 before its band hurts the zombie.
        p.m_6034_(betty.m_20185_() - 12, 0, betty.m_20189_());
        zombie.m_6034_(betty.m_20185_() + 4, 0, betty.m_20189_() + 0.5);
        double top = y0;
        for (int i = 0; i < 20 && !betty.m_213877_(); i++) {
            Game.tick(1);
            top = Math.max(top, betty.m_20186_());
        }
        assertTrue(betty.m_213877_());
        assertEquals(0.65, top - y0, 1e-6, "jumped before the burst");
        assertTrue(zombie.m_21223_() < zombie.m_21233_(), "hit by the band");
    }
}
