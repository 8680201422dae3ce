/*
 * Throws a shaped charge past a zombie at a stone wall 3 blocks thick, then checks after the blast
 * which blocks are gone and who was hurt. The charge must pass the first zombie, stick to the
 * wall's WEST face, cut a narrow hole through the whole thickness, and hurt the zombie behind the
 * wall by an amount that shrinks with its distance along x.
 */
package org.bridatro.powderedup.charge;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity.StuckState;
import org.bridatro.powderedup.common.entity.ShapedChargeEntity;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.Test;

/** J18: the shaped charge passes through entities, sticks to a wall and breaches a cone into it. */
class ShapedChargeTest {
    @Test
    void shapedChargeBreachesAConeThroughTheWallAndHurtsWhatIsBehind() {
        Scene.pad(2130, 0, 10);
        // The wall covers x 2134 to 2136, y 0 to 4 and z -5 to 5, directly in the throw's line at
        // z 0.
        for (int x = 2134; x <= 2136; x++) for (int y = 0; y < 5; y++) for (int z = -5; z <= 5; z++) Scene.set(x, y, z, Blocks.f_50069_);
        ServerPlayer p = Scene.player(2129.5, 0.5, -90, 0);
        Zombie before = Scene.zombie(2132.5, 0, 0.5);
        Zombie behind = Scene.zombie(2137.5, 0, 0.5);
        Scene.give(p, InteractionHand.MAIN_HAND, SulfurItems.SHAPED_CHARGE.get());
        ShapedChargeEntity charge = Scene.throwHeld(p, ShapedChargeEntity.class, 20);
        assertTrue(Scene.tickUntil(10, () -> charge.getStuckState() != StuckState.FLYING) > 0);
        assertEquals(StuckState.STUCK_TO_BLOCK, charge.getStuckState(), "went past the zombie to the wall");
        assertEquals(Direction.WEST, charge.getAttachedFace());
        // The owner is moved to x 2125.5 before the detonation; the health check below shows it
        // was not hurt.
        p.m_7678_(2125.5, 0, 0.5, -90, 0);
        assertTrue(Scene.tickUntil(90, charge::m_213877_) > 0);

        // All three wall blocks at y 1, z 0 are gone, while a block 4 away in z and the floor next
        // to the charge remain.
        for (int x = 2134; x <= 2136; x++) assertTrue(Scene.level().m_8055_(new BlockPos(x, 1, 0)).m_60795_(), "breached at x=" + x);
        assertFalse(Scene.level().m_8055_(new BlockPos(2134, 1, 4)).m_60795_(), "outside the cone");
        assertFalse(Scene.level().m_8055_(new BlockPos(2133, -1, -3)).m_60795_(), "no blast around the charge");
        assertEquals(before.m_21233_(), before.m_21223_(), "behind the mouth");
        assertEquals(p.m_21233_(), p.m_21223_());
        // along is the x gap between the two box centres. The expected loss is 24 × (1 - 0.45 ×
        // along / 5), so along = 4 gives 24 × 0.64 = 15.36, with a tolerance of 0.3.
        float along = (float) (behind.m_20191_().m_82399_().f_82479_ - charge.m_20191_().m_82399_().f_82479_);
        assertEquals(24 * (1 - 0.45 * along / 5), behind.m_21233_() - behind.m_21223_(), 0.3, "jet damage falls off to the tip");
    }
}
