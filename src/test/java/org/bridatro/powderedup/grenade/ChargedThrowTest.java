/*
 * Throws frag grenades through the Grenades helpers: throwFor holds use for a number of ticks and
 * then releases, and one and all fetch the spawned grenade entities. Before each test an area is
 * reset and Dev is placed at the same spot facing yaw 0.
 */
package org.bridatro.powderedup.grenade;

import static org.bridatro.powderedup.grenade.Grenades.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.phys.Vec3;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancementTrigger.Action;
import org.bridatro.powderedup.common.entity.FragGrenadeEntity;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J28: hold use, release; charge (d²+2d)/3 sets the speed, sneaking throws underhand. */
class ChargedThrowTest {
    ServerPlayer dev;

    @BeforeEach
    void scene() {
        reset(3000, -10, 3060, 10);
        dev = dev(3005.5, 0.5, 0, 0);
    }

    Vec3 thrownVelocity() {
        return one(FragGrenadeEntity.class).m_20184_();
    }

    @Test
    void fullChargeThrowLaunchesGrenadeAndSpendsOne() {
        level().sounds.clear();
        // A 25-tick hold is a full draw and must fire the USE_GRENADE trigger exactly once.
        assertEquals(1, fired(dev, Action.USE_GRENADE, () -> throwFor(dev, stack(SulfurItems.FRAG_GRENADE, 3), 25)));
        FragGrenadeEntity grenade = one(FragGrenadeEntity.class);
        // A full draw gives charge (1 + 2) / 3 = 1, so the speed is the whole 0.8 × 2 = 1.6.
        assertEquals(1.6, grenade.m_20184_().m_82553_(), 0.06);
        assertTrue(grenade.m_20184_().f_82481_ > 1.5, "thrown along the look (+z)");
        assertSame(dev, grenade.m_19749_());
        // One of the three grenades is spent.
        assertEquals(2, dev.m_21205_().m_41613_());
        assertTrue(level().sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_11877_));
    }

    @Test
    void tapThrowsNothingAndHalfHoldGivesEasedCharge() {
        // A 2-tick tap throws nothing and keeps all three grenades.
        throwFor(dev, stack(SulfurItems.FRAG_GRENADE, 3), 2);
        assertTrue(all(FragGrenadeEntity.class).isEmpty());
        assertEquals(3, dev.m_21205_().m_41613_());
        throwFor(dev, dev.m_21205_(), 10);
        // draw 0.5 -> (0.25 + 1) / 3 of 0.8 * 2
        assertEquals(0.8 * 2 * 1.25 / 3, thrownVelocity().m_82553_(), 0.03);
    }

    @Test
    void sneakingThrowsUnderhandAndInstabuildKeepsTheStack() {
        dev.m_20260_(true);
        dev.m_150110_().f_35937_ = true;
        throwFor(dev, stack(SulfurItems.FRAG_GRENADE, 3), 25);
        Vec3 v = thrownVelocity();
        // An underhand throw at full charge moves at 0.58 × 2 = 1.16.
        assertEquals(0.58 * 2, v.m_82553_(), 0.05);
        // The vertical share of the velocity is the sine of the pitch, sin 24° ≈ 0.41.
        assertEquals(Math.sin(Math.toRadians(24)), v.f_82480_ / v.m_82553_(), 0.05, "pitched 24 degrees up");
        // With the ability flag set, no grenade is spent.
        assertEquals(3, dev.m_21205_().m_41613_());
    }
}
