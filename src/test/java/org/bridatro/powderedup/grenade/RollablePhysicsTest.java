/*
 * Checks rollable grenade motion on a frag with its fuse disabled by toss or setManualDetonation.
 * A fast throw breaks glass and a slow one bounces back. Honey holds the grenade until the block
 * is removed. Without sticky blocks it bounces, rolls and stops. Gravity, air drag and bounce
 * restitution follow per-object config first, then global config. The last test builds a collision
 * hull from a model probe and compares its bounds. Throws start from dev facing +z at (3040.5, 0,
 * 0.5), toward a wall at z 6 when one is built.
 */
package org.bridatro.powderedup.grenade;

import static org.bridatro.powderedup.grenade.Grenades.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.bridatro.powderedup.common.entity.FragGrenadeEntity;
import org.bridatro.powderedup.common.physics.ThrowableModelGeometry;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.joml.Quaternionf;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J29: rollables break windows, hold to sticky blocks, else bounce, roll and stop; hull from the model's body group. */
class RollablePhysicsTest {
    ServerPlayer dev;

    @BeforeEach
    void scene() {
        reset(3030, -10, 3050, 40);
        dev = dev(3040.5, 0.5, 0, 0);
    }

    /** Throws a frag for the held ticks and takes its fuse away. */
    FragGrenadeEntity toss(int holdTicks) {
        throwFor(dev, stack(SulfurItems.FRAG_GRENADE, 1), holdTicks);
        FragGrenadeEntity grenade = one(FragGrenadeEntity.class);
        // Manual detonation keeps the fuse from ending the grenade mid-test.
        grenade.setManualDetonation(true);
        return grenade;
    }

    void glassWall() {
        fill(3036, 0, 6, 3044, 3, 6, Blocks.f_50166_);
    }

    @Test
    void thrownGrenadeBouncesRollsAndComesToRest() {
        level().sounds.clear();
        FragGrenadeEntity grenade = toss(25);
        boolean rolled = false;
        // Runs for up to 120 ticks or until the grenade stops. rolled latches true once any tick
        // shows rolling on support with the speed measure above 0.05.
        for (int t = 0; t < 120 && !grenade.isStopped(); t++) {
            Game.tick(1);
            rolled |= grenade.isRollingOnSupport() && grenade.m_20184_().m_165924_() > 0.05;
        }
        assertTrue(level().sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_144120_), "bounce sound");
        assertTrue(rolled, "rolled on the pad");
        assertTrue(grenade.isStopped());
        Vec3 rest = grenade.m_20182_();
        // The hull's bottom must be within 0.05 of y 0, the top of the pad blocks at y -1.
        assertEquals(0.0, grenade.m_20191_().f_82289_, 0.05, "hull rests on the pad");
        Game.tick(10);
        assertEquals(0.0, rest.m_82554_(grenade.m_20182_()), 1.0E-6, "stays put");
        // Motion is exactly zero, not just small, once at rest.
        assertEquals(Vec3.f_82478_, grenade.m_20184_());
    }

    @Test
    void fastHitBreaksWindowSlowHitBouncesOff() {
        glassWall();
        FragGrenadeEntity fast = toss(25);
        Game.tick(8);
        // Past z 7 means it went through the wall at z 6.
        assertTrue(fast.m_20189_() > 7, "flew through");
        long broken = 0;
        for (BlockPos p : BlockPos.m_121976_(3036, 0, 6, 3044, 3, 6)) if (level().m_8055_(p).m_60795_()) broken++;
        // Exactly one of the 9 by 4 glass blocks is broken.
        assertEquals(1, broken);
        // The fast grenade is discarded before the wall is rebuilt, so it cannot touch the second
        // throw or the glass.
        fast.m_146870_();
        glassWall();
        // A 10-tick hold gives a slower throw; ending at z below 6 means it stayed on the
        // thrower's side.
        FragGrenadeEntity slow = toss(10);
        Game.tick(30);
        assertTrue(slow.m_20189_() < 6, "bounced back");
        for (BlockPos p : BlockPos.m_121976_(3036, 0, 6, 3044, 3, 6)) assertFalse(level().m_8055_(p).m_60795_());
    }

    @Test
    void flightFollowsTheObjectPhysicsConfig() {
        // With gravity 0 and air drag 1.0, the x velocity of 0.1 must be unchanged after 5 ticks
        // and y must stay at 3.0, to 1e-9.
        withConfig("physics.frag.gravity", 0.0, () -> withConfig("physics.frag.airDrag", 1.0, () -> {
            FragGrenadeEntity grenade = spawn(new FragGrenadeEntity(level(), dev), 3040.5, 3, 20.5);
            grenade.setManualDetonation(true);
            grenade.m_20256_(new Vec3(0.1, 0, 0));
            Game.tick(5);
            assertEquals(0.1, grenade.m_20184_().f_82479_, 1.0E-9);
            assertEquals(3.0, grenade.m_20186_(), 1.0E-9, "no fall");
        }));
    }

    @Test
    void stickyBlockHoldsUntilItIsGone() {
        // Honey fills the same x 3036..3044, y 0..3 wall at z 6.
        fill(3036, 0, 6, 3044, 3, 6, Blocks.HONEY_BLOCK);
        FragGrenadeEntity grenade = toss(25);
        Game.tick(8);
        assertTrue(grenade.isSurfaceStuck());
        Vec3 held = grenade.m_20182_();
        Game.tick(20);
        assertTrue(grenade.isSurfaceStuck());
        assertEquals(0.0, held.m_82554_(grenade.m_20182_()), 1.0E-9, "held on the wall");
        // Removing the honey frees the grenade, which must drop to the pad within 20 ticks.
        fill(3036, 0, 6, 3044, 3, 6, Blocks.f_50016_);
        Game.tick(20);
        assertFalse(grenade.isSurfaceStuck());
        assertEquals(0.0, grenade.m_20191_().f_82289_, 0.05, "fell to the pad");
    }

    /** Drops a frag from 3 onto a slime block; returns the rebound speed over the impact speed. */
    double slimeRebound() {
        // A slime block at (3040, 0, 20) sits directly under the grenade spawned at y 3.
        level().m_7731_(new BlockPos(3040, 0, 20), Blocks.SLIME_BLOCK.m_49966_(), 3);
        FragGrenadeEntity grenade = spawn(new FragGrenadeEntity(level(), dev), 3040.5, 3, 20.5);
        grenade.setManualDetonation(true);
        grenade.m_20256_(new Vec3(0, -0.5, 0));
        double before = 0;
        // Ticks while falling; before keeps the last downward velocity, and the loop stops on the
        // first tick the velocity is no longer negative.
        while (grenade.m_20184_().f_82480_ < 0) {
            before = grenade.m_20184_().f_82480_;
            Game.tick(1);
        }
        grenade.m_146870_();
        // Reverses v*0.99 - 0.03 on the reading taken after the bounce. With before -0.6 and
        // restitution 0.9, the rebound is 0.54, read as 0.54*0.99 - 0.03 = 0.5046. Then (0.5046 +
        // 0.03) / 0.99 = 0.54, and 0.54 / 0.6 = 0.9.
        return (grenade.m_20184_().f_82480_ + 0.03) / 0.99 / -before;
    }

    @Test
    void bouncyBlockRestitutionComesFromObjectThenGlobalConfig() {
        // Default 0.9; the global value 0.5 replaces it; the per-frag value 0.2 then beats the
        // global one while both are set.
        assertEquals(0.9, slimeRebound(), 0.02);
        withConfig("physics.global.bouncyBlockRestitution", 0.5, () -> {
            assertEquals(0.5, slimeRebound(), 0.02);
            withConfig("physics.frag.bouncyBlockRestitution", 0.2, () -> assertEquals(0.2, slimeRebound(), 0.02));
        });
    }

    @Test
    void hullComesFromTheModelBodyGroupUnderTheHeadDisplay() {
        // Builds the hull for the hull_probe model at (10, 0, 10) with an identity rotation, using
        // the frag's default physics profile for both profile arguments.
        AABB hull = ThrowableModelGeometry.create(new ResourceLocation("powderedup", "hull_probe"), FragGrenadeEntity.DEFAULT_PHYSICS_PROFILE,
                FragGrenadeEntity.DEFAULT_PHYSICS_PROFILE, new Vec3(10, 0, 10), new Quaternionf()).bounds();
        // element 0 only: centre (8,2,8) px, half (1,2,1) px, doubled by display.head about the model centre
        assertEquals(new AABB(9.875, -1.0, 9.875, 10.125, -0.5, 10.125).toString(), hull.toString());
    }
}
