/*
 * Checks that a bat whose holder is a player stops resting and flies in to hover about two blocks
 * above the holder, turned toward them, while an unheld bat under a ceiling block keeps resting.
 * The player uses the held stack on one of two bats, then 100 ticks pass before the position,
 * height and facing of the held bat are measured against the player.
 */
package org.bridatro.powderedup.bat;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** J13: a leashed bat wakes and hovers above its holder; an unleashed one keeps its own AI. */
class BatLeashTest {
    @Test
    void leashedBatWakesAndHoversAboveItsHolder() {
        Bats.scene(1110, 0, 1126, 8, false);
        ServerPlayer p = Bats.player(1112.5, 65, 2.5);
        // One stone block right above each bat at y 68, so both start under a ceiling.
        Bats.set(new BlockPos(1118, 69, 2), Blocks.f_50069_.m_49966_());
        Bats.set(new BlockPos(1118, 69, 6), Blocks.f_50069_.m_49966_());
        Bat bat = Bats.bat(1118.5, 68, 2.5);
        Bat free = Bats.bat(1118.5, 68, 6.5);
        Bats.holding(new ItemStack(Items.f_42655_));
        // The interaction must succeed, make the player the bat's holder and use up the held
        // stack, which the three asserts check in that order.
        assertTrue(p.m_36157_(bat, InteractionHand.MAIN_HAND).m_19077_());
        assertSame(p, bat.m_21524_());
        assertTrue(p.m_21205_().m_41619_());

        Game.tick(100);
        assertFalse(bat.m_27452_());
        assertTrue(free.m_27452_(), "an unleashed bat under a roof with no player near keeps resting");
        // The held bat starts 6 blocks from the player along x, 36 when squared; after the pull
        // the horizontal distance squared must be at most 16.5, about 4.06 blocks.
        double dx = p.m_20185_() - bat.m_20185_(), dz = p.m_20189_() - bat.m_20189_();
        assertTrue(dx * dx + dz * dz <= 16.5, "pulled in: " + bat.m_20182_());
        assertEquals(p.m_20186_() + 2, bat.m_20186_(), 1.0);
        // Heading from the bat to the player in degrees, less 90; e.g. a player 6 blocks toward -x
        // gives dx -6, dz 0, atan2 180, so 90, which the bat's f_20885_ must match within 15
        // degrees.
        float facing = (float) (Mth.m_14136_(dz, dx) * 180 / Math.PI) - 90;
        assertEquals(0, Mth.m_14177_(bat.f_20885_ - facing), 15, "faces the holder");
        bat.m_146870_();
        free.m_146870_();
    }
}
