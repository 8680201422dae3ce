/*
 * Checks that using guano on a cauldron holding water uses up one guano, gives one saltpeter,
 * lowers the cauldron and records PROCESS_GUANO, and that a composter takes guano but refuses
 * saltpeter. Each click goes through Bats.click as a player's right click on the block's top face,
 * after which the held stack, the inventory, the block state and the recorded sound and actions
 * are checked.
 */
package org.bridatro.powderedup.bat;

import static org.bridatro.powderedup.bat.Bats.L;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancementTrigger.Action;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.Test;

/** J12: guano washed in a water cauldron gives saltpeter; guano composts. */
class GuanoWashingTest {
    /**
     * The cauldron's spot, used by all three clicks in the first test.
     */
    static final BlockPos POS = new BlockPos(1190, 65, 2);

    /**
     * Sums the stack sizes of one item across the player's inventory items array.
     */
    static int count(ServerPlayer p, net.minecraft.world.item.Item item) {
        return Arrays.stream(p.m_150109_().items).filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    void guanoOnAWaterCauldronGivesSaltpeterAndLowersTheWater() {
        Bats.scene(1188, 0, 1192, 4, false);
        ServerPlayer p = Bats.player(1188.5, 65, 2.5);
        // The cauldron starts with its f_153514_ value at 2, so two uses bring it to the f_50256_
        // block.
        Bats.set(POS, Blocks.f_152476_.m_49966_().m_61124_(LayeredCauldronBlock.f_153514_, 2));
        Bats.holding(new ItemStack(SulfurItems.GUANO.get(), 3));
        // Cleared so the sound check sees only this click.
        L.sounds.clear();
        assertTrue(Bats.click(POS, Direction.UP).m_19077_());
        // One click: guano 3 to 2, one saltpeter gained, cauldron value 2 to 1.
        assertEquals(2, p.m_21205_().m_41613_());
        assertEquals(1, count(p, SulfurItems.SALTPETER.get()));
        assertEquals(1, L.m_8055_(POS).m_61143_(LayeredCauldronBlock.f_153514_));
        assertEquals(List.of(Action.PROCESS_GUANO), Bats.actions);
        assertTrue(L.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_11917_));

        // Every slot but 0 holds an iron shovel, so the saltpeter has no room and has to drop near
        // the player.
        Arrays.fill(p.m_150109_().items, 1, 36, ItemStack.f_41583_);
        for (int i = 1; i < 36; i++) p.m_150109_().items[i] = new ItemStack(Items.IRON_SHOVEL);
        assertTrue(Bats.click(POS, Direction.UP).m_19077_());
        // The second use lowers the value to the f_50256_ block, which the third click shows takes
        // no more guano.
        assertSame(Blocks.f_50256_, L.m_8055_(POS).m_60734_());
        assertEquals(1, p.m_21205_().m_41613_());
        assertTrue(Bats.near(ItemEntity.class, p.m_20183_(), 2).stream().anyMatch(i -> i.m_32055_().m_150930_(SulfurItems.SALTPETER.get())),
                "saltpeter dropped from a full inventory");
        assertFalse(Bats.click(POS, Direction.UP).m_19077_(), "an empty cauldron takes no guano");
        // A refused click leaves the held stack at 1.
        assertEquals(1, p.m_21205_().m_41613_());
    }

    @Test
    void guanoCompostsAtThirtyPercent() {
        Bats.scene(1194, 0, 1196, 4, false);
        ServerPlayer p = Bats.player(1194.5, 65, 2.5);
        BlockPos pos = new BlockPos(1196, 65, 2);
        BlockState one = Blocks.COMPOSTER.m_49966_().m_61124_(ComposterBlock.LEVEL, 1);
        Bats.holding(new ItemStack(SulfurItems.GUANO.get(), 64));
        int rises = 0;
        // Each round resets the composter to level 1 and the stack to 64, so every click is a
        // fresh trial and rises counts its successes.
        for (int i = 0; i < 200; i++) {
            Bats.set(pos, one);
            p.m_21205_().m_41764_(64);
            assertTrue(Bats.click(pos, Direction.UP).m_19077_());
            rises += L.m_8055_(pos).m_61143_(ComposterBlock.LEVEL) - 1;
        }
        // The last click used exactly one guano, even in a round where the level didn't rise.
        assertEquals(63, p.m_21205_().m_41613_());
        // 200 trials at 30% expect about 60 rises; 31..89 leaves room for chance.
        assertTrue(rises > 30 && rises < 90, "rises " + rises);
        Bats.holding(new ItemStack(SulfurItems.SALTPETER.get()));
        assertFalse(Bats.click(pos, Direction.UP).m_19077_());
    }
}
