/*
 * Checks claymores: thrown, they stick facing the throw, arm after a fixed delay, start a
 * countdown when a zombie enters their trigger area and then go off, hurting the target without
 * breaking any block. place puts a claymore down and checks the arming, at positions zombies
 * relative to where it faces, and assertTripsAndFires checks the countdown, the removal, the
 * damage and that the floor is intact. The plain claymore triggers on a front cone, the laser one
 * on two angled beams.
 */
package org.bridatro.powderedup.charge;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.Vec3;
import org.bridatro.powderedup.common.entity.AbstractClaymoreEntity;
import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity.StuckState;
import org.bridatro.powderedup.common.entity.ClaymoreEntity;
import org.bridatro.powderedup.common.entity.LaserClaymoreEntity;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.Test;

/** J22: claymores arm at 30 t, trip on a cone or on two beams, fire a shrapnel cone and leave blocks alone. */
class ClaymoreTest {
    /**
     * The thrower is moved afterwards 6.5 blocks toward -x, behind a claymore that must face +x
     * (forward x above 0.9).
     */
    private static <T extends AbstractClaymoreEntity> T place(int x, Item item, Class<T> type) {
        Scene.pad(x, -50, 12);
        ServerPlayer p = Scene.player(x + 0.5, -49.5, -90, 45);
        Scene.give(p, InteractionHand.MAIN_HAND, item);
        T claymore = Scene.throwHeld(p, type, 8);
        p.m_6034_(x - 6.5, 0, -49.5);
        assertTrue(Scene.tickUntil(20, () -> claymore.getStuckState() == StuckState.STUCK_TO_BLOCK) > 0);
        assertTrue(claymore.getForwardDirection().f_82479_ > 0.9, "faces the throw: " + claymore.getForwardDirection());
        // Not armed after 28 more ticks, armed after one more, which pins arming to one tick.
        Game.tick(28);
        assertFalse(claymore.isArmed());
        Game.tick(1);
        assertTrue(claymore.isArmed());
        return claymore;
    }

    /**
     * Rotates the forward direction by the given degrees in the horizontal plane and puts a zombie
     * that far along it; facing +x, 20 degrees at 3 blocks gives about 2.82 forward and 1.03 to
     * the side.
     */
    private static Zombie at(AbstractClaymoreEntity c, double distance, double degrees) {
        Vec3 f = c.getForwardDirection();
        double r = Math.toRadians(degrees);
        Vec3 d = new Vec3(f.f_82479_ * Math.cos(r) - f.f_82481_ * Math.sin(r), 0, f.f_82479_ * Math.sin(r) + f.f_82481_ * Math.cos(r));
        return Scene.zombie(c.m_20185_() + d.f_82479_ * distance, 0, c.m_20189_() + d.f_82481_ * distance);
    }

    private static void assertTripsAndFires(AbstractClaymoreEntity c, Zombie target, int delay) {
        int x = (int) Math.floor(c.m_20185_());
        // Up to 10 ticks for a countdown to start, which must then equal delay; with no countdown
        // the value is -1 and the assert fails.
        assertEquals(delay, Scene.tickUntil(10, () -> c.getTicksToExplosion() > 0) > 0 ? c.getTicksToExplosion() : -1);
        assertTrue(Scene.tickUntil(delay + 1, c::m_213877_) > 0);
        assertTrue(target.m_21223_() < target.m_21233_(), "shrapnel hit");
        // The 5x5 blocks at y -1 around the claymore must all still be there after the blast.
        for (int dx = -2; dx <= 2; dx++)
            for (int dz = -2; dz <= 2; dz++)
                assertFalse(Scene.level().m_8055_(new BlockPos(x + dx, -1, (int) Math.floor(c.m_20189_()) + dz)).m_60795_(), "no block damage");
    }

    @Test
    void claymoreTripsOnATargetInItsFrontConeOnly() {
        ClaymoreEntity claymore = place(2020, SulfurItems.CLAYMORE.get(), ClaymoreEntity.class);
        // Zombies behind, 70 degrees off and 6 blocks straight ahead are all outside the cone; the
        // one behind must end with full health.
        Zombie behind = at(claymore, 3, 180);
        at(claymore, 3, 70);
        at(claymore, 6, 0);
        Game.tick(10);
        assertEquals(-1, claymore.getTicksToExplosion(), "nothing in 4.5 blocks at ±48°");
        Zombie front = at(claymore, 3, 20);
        assertTripsAndFires(claymore, front, 10);
        assertEquals(behind.m_21233_(), behind.m_21223_());
    }

    @Test
    void laserClaymoreTripsOnItsTwoAngledBeams() {
        LaserClaymoreEntity claymore = place(2050, SulfurItems.LASER_CLAYMORE.get(), LaserClaymoreEntity.class);
        // Straight ahead at 3 blocks falls between the two beams and doesn't trip; it is removed
        // before the zombie that is put on the beam at -12 degrees.
        Zombie between = at(claymore, 3, 0);
        Game.tick(10);
        assertEquals(-1, claymore.getTicksToExplosion(), "between the beams");
        between.m_146870_();
        Zombie onBeam = at(claymore, 3, -12);
        assertTripsAndFires(claymore, onBeam, 5);
    }
}
