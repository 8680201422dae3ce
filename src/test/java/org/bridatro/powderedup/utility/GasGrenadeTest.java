/*
 * Throws a gas grenade straight down onto the pad at x 4040, puts the thrower on a pillar one
 * block east of it, and places a zombie nearby, facing his eyes. Once the gas is active, the test
 * checks that the player's air drains before any effect or damage begins, and that the zombie is
 * spared at first but is later affected and hurt. The finally block parks the thrower so that he
 * does not stay in the cloud if an assertion fails.
 */
package org.bridatro.powderedup.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import org.bridatro.powderedup.common.entity.GasGrenadeEntity;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J39 gas grenade. */
class GasGrenadeTest {
    static final int X0 = 4040;

    @AfterEach
    void clear() {
        Scene.clear(X0);
    }

    @Test
    void playersChokeOnceOutOfAirAndMobsAfterHoldingTheirBreath() {
        Scene.pad(X0);
        ServerPlayer dev = Scene.place(Game.player(), X0 + 18.5, 0, 0.5, 0, 90);
        GasGrenadeEntity grenade = Scene.toss(dev, new ItemStack(SulfurItems.GAS_GRENADE.get()), 10, GasGrenadeEntity.class);
        Scene.until(grenade::isStopped, 60, "the grenade comes to rest");
        BlockPos at = grenade.m_20183_();
        Scene.onPillar(dev, at.m_123341_() + 1, at.m_123343_(), 90, 0);
        Zombie zombie = Scene.zombie(at.m_123341_() - 1.5, at.m_123343_() + 2.5, dev.m_146892_());
        zombie.m_21557_(true);
        try {
            // Waits at most 90 ticks for the gas to go off.
            Scene.until(grenade::isGasActive, 90, "the gas goes off");
            Game.tick(40);
            // After 40 ticks in the gas, the player's air is partly drained but not empty.
            assertTrue(dev.m_20146_() < 300 && dev.m_20146_() > 0, "air drains: " + dev.m_20146_());
            assertFalse(dev.m_21023_(MobEffects.f_19610_), "no choking while air is left");
            assertFalse(zombie.m_21023_(MobEffects.f_19610_), "the zombie still holds its breath");
            // The player's own tick gives back 4 air after the gas takes 8, so 0 is only seen inside the gas tick.
            Scene.until(() -> dev.m_21023_(MobEffects.f_19610_), 100, "the player runs out of air");
            // Waits 20 more ticks after the first choke, so that the rest of the effects and some
            // damage have landed.
            Game.tick(20);
            assertTrue(dev.m_21023_(MobEffects.f_19610_) && dev.m_21023_(MobEffects.f_19604_));
            // An amplifier of 1 is the second level, which the message calls slowness II.
            assertEquals(1, dev.m_21124_(MobEffects.f_19597_).m_19564_(), "slowness II");
            // 20 is the full health that Scene.place restores.
            assertTrue(dev.m_21223_() < 20.0F, "choking hurts");
            assertNotNull(zombie.m_21124_(MobEffects.f_19610_), "the zombie chokes after 40 ticks in the gas");
            assertTrue(zombie.m_21223_() < zombie.m_21233_());
        } finally {
            Scene.park(dev);
        }
    }
}
