/*
 * Checks PipeBombEntity in three states. A live bomb's fuse ends in damage and glass breaking. A
 * dud, with fuse 0, sits until another explosion sets it off and then only fizzles. A bomb thrown
 * with a charge detonator in the off hand gets fuse -1 and the detonator's id; it waits for the
 * detonator, then eventually goes off by itself. rolled() draws fresh bombs from the thrower's
 * constructor until one has the wanted state, since the dud roll happens there.
 */
package org.bridatro.powderedup.grenade;

import static org.bridatro.powderedup.grenade.Grenades.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.bridatro.powderedup.common.entity.PipeBombEntity;
import org.bridatro.powderedup.common.item.ChargeDetonatorItem;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J30: 12% duds fizzle; a live fuse of 50..120 ends in a blast and shockwave; a detonator-armed bomb waits for it, then grows unstable. */
class PipeBombTest {
    ServerPlayer dev;

    @BeforeEach
    void scene() {
        reset(3070, -40, 3130, 40);
        dev = dev(3100.5, -30.5, 0, 0);
    }

    /** A bomb as the thrower's constructor rolls it, drawn until it is (or is not) a dud. */
    PipeBombEntity rolled(boolean dud) {
        // Up to 300 draws; only the returned bomb is spawned into the level, the rejected ones are
        // never added.
        for (int i = 0; i < 300; i++) {
            PipeBombEntity bomb = new PipeBombEntity(level(), dev);
            // Compares the fuse-is-zero test with the wanted flag, so one line picks either a dud
            // or a live bomb.
            if ((bomb.getTicksToExplosion() == 0) == dud) return bomb;
        }
        throw new AssertionError("no " + (dud ? "dud" : "live bomb") + " in 300 rolls");
    }

    @Test
    void liveFuseEndsInBlastAndShockwave() {
        PipeBombEntity bomb = spawn(rolled(false), 3100.5, 0, 0.5);
        int fuse = bomb.getTicksToExplosion();
        assertTrue(fuse >= 50 && fuse <= 120, "fuse " + fuse);
        Zombie zombie = zombie(3102.5, 0.5);
        BlockPos glass = new BlockPos(3100, 0, 4);
        level().m_7731_(glass, Blocks.f_50166_.m_49966_(), 3);
        // Stops one tick short of the fuse so the check can show the bomb is still present.
        Game.tick(fuse - 1);
        assertTrue(bomb.m_6084_());
        Game.tick(1);
        assertFalse(bomb.m_6084_());
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
        // The glass at (3100, 0, 4), four blocks south of the bomb, must be gone after the blast.
        assertTrue(level().m_8055_(glass).m_60795_());
    }

    @Test
    void dudSitsUntilSetOffThenFizzles() {
        PipeBombEntity bomb = spawn(rolled(true), 3100.5, 0, 0.5);
        Zombie zombie = zombie(3104.5, 0.5);
        // 130 ticks is past the longest live fuse of 120, so a dud that is still present has not
        // gone off on its own.
        Game.tick(130);
        assertTrue(bomb.m_6084_());
        level().particles.clear();
        level().sounds.clear();
        // An explosion one block west with no source entity and interaction NONE sets off the dud
        // without breaking blocks.
        level().m_254849_(null, 3099.5, 0.5, 0.5, 1.0F, Level.ExplosionInteraction.NONE);
        Game.tick(10);
        assertFalse(bomb.m_6084_());
        assertTrue(level().particles.stream().anyMatch(p -> p.options() == ParticleTypes.f_123762_));
        assertTrue(level().sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_11937_));
        // The zombie 4 blocks east keeps full health, so the fizzle did no damage.
        assertEquals(zombie.m_21233_(), zombie.m_21223_(), "no blast");
    }

    @Test
    void detonatorArmedBombObeysTheDetonatorThenGrowsUnstable() {
        ItemStack detonator = stack(SulfurItems.CHARGE_DETONATOR, 1);
        dev.m_21008_(InteractionHand.OFF_HAND, detonator);
        // A stack of 2 leaves one bomb in the main hand, which the second throw passes back in.
        throwFor(dev, stack(SulfurItems.PIPE_BOMB, 2), 25);
        PipeBombEntity bomb = one(PipeBombEntity.class);
        assertEquals(-1, bomb.getTicksToExplosion(), "no fuse");
        assertEquals(((ChargeDetonatorItem) detonator.m_41720_()).getDetonatorId(detonator), bomb.getDetonatorId().orElseThrow());
        Game.tick(600);
        assertTrue(bomb.m_6084_(), "stable for 600 ticks");
        int t = 0;
        while (bomb.m_6084_() && t++ < 6000) Game.tick(1);
        assertFalse(bomb.m_6084_(), "went off by itself");

        throwFor(dev, dev.m_21205_(), 25);
        bomb = one(PipeBombEntity.class);
        // The detonator is used 150 ticks in, inside the 600-tick stable window shown above.
        Game.tick(150);
        dev.m_21008_(InteractionHand.MAIN_HAND, detonator);
        dev.useItem(InteractionHand.MAIN_HAND);
        assertTrue(bomb.getTicksToExplosion() > 0, "primed by the detonator");
        // 381 ticks after the detonator is used, the primed bomb must be gone.
        Game.tick(381);
        assertFalse(bomb.m_6084_());
    }
}
