/*
 * Exercises the bat jar end to end through player clicks and game ticks. It covers adding bats by
 * bottle or spawn egg up to a capacity, taking them out by bottle or with a sneaking empty hand,
 * guano production and the comparator output, hopper access from below, harvest rules, the three
 * outcomes of breaking a jar, and ambient squeaks on the client. The tests change static
 * PowederedConfig fields, so restore runs after each test to put them back. The jar, be and
 * guanoItems helpers place a jar and read its block entity or the player's guano.
 */
package org.bridatro.powderedup.bat;

import static org.bridatro.powderedup.bat.Bats.L;
import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import java.util.Arrays;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import org.bridatro.powderedup.PowederedConfig;
import org.bridatro.powderedup.common.block.BatContainerBlock;
import org.bridatro.powderedup.common.entity.BatContainerBlockEntity;
import org.bridatro.powderedup.common.register.SulfurBlocks;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J9-J11: the bat jar: bats in and out, guano over time, harvest, hopper slot, comparator, breaking. */
class BatContainerTest {
    @AfterEach
    void restore() {
        Bats.restoreConfig();
    }

    /** A jar placed by the player on the floor at (x, 65, z), with n bats put in by spawn egg. */
    static BlockPos jar(int x, int z, int bats) {
        BlockPos pos = new BlockPos(x, 65, z);
        Bats.holding(new ItemStack(SulfurBlocks.BAT_CONTAINER_BLOCK.get()));
        // The jar is placed by clicking the top face of the block below pos, so it ends up exactly
        // at pos.
        assertTrue(Bats.click(pos.m_7495_(), Direction.UP).m_19077_());
        Bats.holding(new ItemStack(Items.f_42547_, bats));
        // Each spawn egg click on the jar must return CONSUME and adds one bat.
        for (int i = 0; i < bats; i++) assertEquals(InteractionResult.CONSUME, Bats.click(pos, Direction.UP));
        // The helper leaves the hand empty, so callers start from a known held item.
        Bats.holding(ItemStack.f_41583_);
        return pos;
    }

    static BatContainerBlockEntity be(BlockPos pos) {
        return (BatContainerBlockEntity) L.m_7702_(pos);
    }

    static int guanoItems(ServerPlayer p) {
        // Sums guano across every inventory slot, because harvested guano need not land in the
        // held slot.
        return Arrays.stream(p.m_150109_().items).filter(s -> s.m_150930_(SulfurItems.GUANO.get())).mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    void batsGoInByBottleOrEggAndComeOutByBottleOrHand() {
        Bats.scene(1070, 0, 1074, 4, false);
        // A capacity of 2 lets the test reach the limit with one bottled bat and one egg bat.
        PowederedConfig.batContainerCapacity = 2;
        ServerPlayer p = Bats.player(1070.5, 65, 2.5);
        BlockPos pos = jar(1072, 2, 0);
        ItemStack named = new ItemStack(SulfurItems.BAT_BOTTLE.get());
        named.m_41784_().m_128365_("StoredEntityData", new CompoundTag());
        // The bottle's StoredEntityData holds only a serialized CustomName, so the bat can be told
        // apart when it comes out later.
        named.m_41783_().m_128469_("StoredEntityData").m_128359_("CustomName", Component.Serializer.m_130703_(Component.m_237113_("Rudolf")));
        Bats.holding(named);
        // Clearing the sent packets lets the search below find the block entity sync caused by
        // these insertions.
        p.f_8906_.sentPackets.clear();
        assertEquals(InteractionResult.CONSUME, Bats.click(pos, Direction.UP));
        assertTrue(p.m_21205_().m_150930_(Items.f_42590_));
        Bats.holding(new ItemStack(Items.f_42547_, 2));
        assertEquals(InteractionResult.CONSUME, Bats.click(pos, Direction.UP));
        // Only one of the two eggs is used, because the jar is then at its capacity of two.
        assertEquals(1, p.m_21205_().m_41613_());
        assertEquals(2, L.m_8055_(pos).m_61143_(BatContainerBlock.BATS));
        // The reduce keeps only the last block entity data packet, which must list both bats; NBT
        // list type 10 means compound entries.
        ClientboundBlockEntityDataPacket sync = (ClientboundBlockEntityDataPacket) p.f_8906_.sentPackets.stream()
                .filter(ClientboundBlockEntityDataPacket.class::isInstance).reduce((a, b) -> b).orElseThrow();
        assertEquals(2, sync.m_131708_().m_128437_("StoredBats", 10).size());

        Bats.holding(named.m_41777_());
        // A third bat would exceed capacity 2, so the click fails and the bottle stays in the
        // hand.
        assertFalse(Bats.click(pos, Direction.UP).m_19077_(), "over capacity");
        assertTrue(p.m_21205_().m_150930_(SulfurItems.BAT_BOTTLE.get()));

        Bats.holding(new ItemStack(Items.f_42590_));
        // The egg bat went in after Rudolf, so the first bat a glass bottle takes out is that egg
        // bat, in last-in first-out order.
        assertEquals(InteractionResult.SUCCESS, Bats.click(pos, Direction.UP));
        assertTrue(p.m_21205_().m_150930_(SulfurItems.BAT_BOTTLE.get()));
        assertTrue(p.m_21205_().m_41783_().m_128469_("StoredEntityData").m_128456_(), "the egg's bat comes out first");

        Bats.holding(ItemStack.f_41583_);
        // Sneaking with an empty hand releases a bat into the world above the jar instead of
        // bottling it.
        p.m_20260_(true);
        assertEquals(InteractionResult.SUCCESS, Bats.click(pos, Direction.UP));
        List<Bat> out = Bats.near(Bat.class, pos.m_7494_(), 0.6);
        assertEquals("Rudolf", out.get(0).m_7770_().getString());
        assertEquals(0, L.m_8055_(pos).m_61143_(BatContainerBlock.BATS));
        // With no bats left, a further sneaking click does nothing.
        assertFalse(Bats.click(pos, Direction.UP).m_19077_());
        p.m_20260_(false);
        // Discards the released bat so that it doesn't affect later tests.
        out.get(0).m_146870_();
    }

    @Test
    void batsMakeGuanoInTheDarkForHandAndHopper() {
        Bats.scene(1080, 0, 1084, 4, true);
        PowederedConfig.batGuanoDropChance = 0.5;
        // A guano capacity of 4 is the ceiling that the count below must reach and stop at.
        PowederedConfig.batContainerGuanoCapacity = 4;
        ServerPlayer p = Bats.player(1080.5, 65, 2.5);
        BlockPos pos = jar(1082, 2, 2);
        Game.tick(8);
        // No guano appears within the first 8 ticks after the bats go in.
        assertEquals(0, be(pos).getGuanoCount());
        Game.tick(60);
        // After 68 ticks in total the count has stopped at the capacity of 4.
        assertEquals(4, be(pos).getGuanoCount());
        assertEquals(4, L.m_8055_(pos).m_61143_(BatContainerBlock.GUANO_LEVEL));
        // A jar filled to its guano capacity gives the comparator its maximum of 15.
        assertEquals(15, L.m_8055_(pos).m_60674_(L, pos));

        assertEquals(InteractionResult.SUCCESS, Bats.click(pos, Direction.UP));
        assertEquals(1, guanoItems(p));
        // Harvesting one guano leaves 3 of 4, and the comparator then reads 11.
        assertEquals(11, L.m_8055_(pos).m_60674_(L, pos));
        PowederedConfig.batContainerGuanoCapacity = 64;
        // Raising the capacity changes the reading for the same 3 guano, so the output is scaled
        // by capacity and not by the raw count.
        assertEquals(5, L.m_8055_(pos).m_60674_(L, pos), "level 3 of the 8 levels");
        PowederedConfig.batContainerGuanoCapacity = 4;

        // The item handler is taken from the bottom face, as a hopper below the jar would see it.
        IItemHandler hopper = be(pos).getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).orElseThrow();
        // A simulated extraction reports all 3 guano without removing any, as the next line
        // confirms.
        assertEquals(3, hopper.extractItem(0, 64, true).m_41613_());
        assertEquals(3, be(pos).getGuanoCount());
        ItemStack offered = new ItemStack(SulfurItems.GUANO.get());
        // Insertion is refused: the very same stack instance comes back.
        assertSame(offered, hopper.insertItem(0, offered, false));
        assertEquals(3, hopper.extractItem(0, 64, false).m_41613_());
        // A real extraction empties the jar, and the guano level in the block state falls to 0.
        assertEquals(0, L.m_8055_(pos).m_61143_(BatContainerBlock.GUANO_LEVEL));
        // With no guano left, a click harvests nothing, and the player's total stays at 1.
        assertFalse(Bats.click(pos, Direction.UP).m_19077_());
        assertEquals(1, guanoItems(p));
    }

    @Test
    void harvestAndProductionRules() {
        Bats.scene(1090, 0, 1096, 4, false);
        PowederedConfig.batGuanoDropChance = 0.5;
        ServerPlayer p = Bats.player(1090.5, 65, 2.5);
        BlockPos pos = jar(1092, 2, 3);
        Game.tick(40);
        assertEquals(0, be(pos).getGuanoCount(), "guano made in daylight");
        // Turning off the darkness requirement lets the same jar produce guano during the next 40
        // ticks.
        PowederedConfig.batRequiresDarkness = false;
        Game.tick(40);
        // At least 2 guano are needed, so that a harvest can succeed below while some guano
        // remains.
        assertTrue(be(pos).getGuanoCount() >= 2);

        Bats.holding(new ItemStack(Items.IRON_SHOVEL));
        assertFalse(Bats.click(pos, Direction.UP).m_19077_(), "shovel without requireShovelForHarvest");
        PowederedConfig.requireShovelForHarvest = true;
        assertEquals(InteractionResult.SUCCESS, Bats.click(pos, Direction.UP));
        // With the flag on, harvesting with the shovel succeeds and costs it 1 point of
        // durability.
        assertEquals(1, p.m_21205_().m_41773_());
        Bats.holding(ItemStack.f_41583_);
        assertFalse(Bats.click(pos, Direction.UP).m_19077_(), "empty hand with requireShovelForHarvest");
        assertEquals(1, guanoItems(p));

        PowederedConfig.comparatorReadsBats = true;
        // With comparatorReadsBats on, 3 bats read 15 here, and raising the bat capacity to 10
        // drops the same 3 bats to 4, so the bat reading is also scaled by capacity.
        assertEquals(15, L.m_8055_(pos).m_60674_(L, pos));
        PowederedConfig.batContainerCapacity = 10;
        assertEquals(4, L.m_8055_(pos).m_60674_(L, pos));
    }

    @Test
    void breakingKeepsReleasesOrKillsTheBats() {
        Bats.scene(1100, 0, 1108, 4, true);
        PowederedConfig.batGuanoDropChance = 0.5;
        ServerPlayer p = Bats.player(1100.5, 65, 2.5);
        // Three jars, each with two bats, one for each break outcome.
        BlockPos keep = jar(1101, 2, 2), release = jar(1104, 2, 2), kill = jar(1107, 2, 2);
        Game.tick(30);
        int guano = be(keep).getGuanoCount();
        assertTrue(guano > 0);

        PowederedConfig.breakReleasesBats = false;
        PowederedConfig.breakKillsBats = false;
        // With both break flags off, the broken jar drops as an item that keeps its bats, guano
        // count and cooldown in BlockEntityTag.
        L.m_46961_(keep, true);
        ItemStack jarItem = Bats.near(ItemEntity.class, keep, 1).get(0).m_32055_();
        CompoundTag tag = jarItem.m_41737_("BlockEntityTag");
        assertEquals(2, tag.m_128437_("StoredBats", 10).size());
        assertEquals(guano, tag.m_128451_("GuanoCount"));
        assertTrue(tag.m_128441_("GuanoCooldown"));
        Bats.holding(jarItem.m_41777_());
        // Placing the kept jar again restores its block entity from that tag.
        Bats.click(keep.m_7495_(), Direction.UP);
        assertEquals(2, be(keep).getBatCount());
        assertEquals(guano, be(keep).getGuanoCount());
        assertEquals(2, L.m_8055_(keep).m_61143_(BatContainerBlock.BATS), "the placed jar shows its bats");
        // The guano level property caps at 8, so a larger count still shows as 8.
        assertEquals(Math.min(guano, 8), L.m_8055_(keep).m_61143_(BatContainerBlock.GUANO_LEVEL));

        PowederedConfig.breakReleasesBats = true;
        int g = be(release).getGuanoCount();
        // With release on, two bats spawn near the broken jar, and the drops are an empty jar plus
        // the guano.
        L.m_46961_(release, true);
        List<Bat> freed = Bats.near(Bat.class, release, 1);
        assertEquals(2, freed.size());
        // The two freed bats must be distinct entities.
        assertNotEquals(freed.get(0).m_20148_(), freed.get(1).m_20148_());
        assertDrops(release, g);

        // breakReleasesBats is still true here, so this case shows that killing takes priority: no
        // bats remain, and the death sound is played instead.
        PowederedConfig.breakKillsBats = true;
        g = be(kill).getGuanoCount();
        L.sounds.clear();
        L.m_46961_(kill, true);
        assertTrue(L.m_8055_(kill).m_60795_(), "the jar is gone");
        assertTrue(L.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_11732_), "the bats' death is heard");
        assertTrue(Bats.near(Bat.class, kill, 1).isEmpty());
        assertDrops(kill, g);
        // Discards the bats released earlier in this test.
        freed.forEach(Bat::m_146870_);
    }

    @Test
    void fullerJarsSqueakMoreOftenOnTheClient() {
        PowederedConfig.batAmbientSoundChance = 20;
        Level client = Game.client().f_91073_;
        BlockPos pos = new BlockPos(1072, 65, 2);
        // Only 0 and 3 bats are tried, because the loop steps by 3.
        for (int bats = 0; bats <= 3; bats += 3) {
            BlockState state = SulfurBlocks.BAT_CONTAINER_BLOCK.get().m_49966_().m_61124_(BatContainerBlock.BATS, bats);
            client.sounds.clear();
            // The block's animate tick is called 2000 times on the client level with this state,
            // which gives a sample large enough for the bounds below.
            for (int i = 0; i < 2000; i++) state.m_60734_().m_214162_(state, client, pos, client.f_46441_);
            List<Level.PlayedSound> squeaks = client.sounds.stream().filter(s -> s.sound() == SoundEvents.f_11731_).toList();
            // Every sound played must be the bat ambient squeak.
            assertEquals(squeaks.size(), client.sounds.size());
            // An empty jar never squeaks; with 3 bats the count must fall strictly between 220 and
            // 380 of 2000 calls, which is 11 to 19 percent.
            assertTrue(bats == 0 ? squeaks.isEmpty() : squeaks.size() > 220 && squeaks.size() < 380, bats + " bats: " + squeaks.size());
            // Each squeak's pitch must stay within 0.9 to 1.3.
            assertTrue(squeaks.stream().allMatch(s -> s.pitch() >= 0.9F && s.pitch() <= 1.3F));
        }
    }

    /** An empty jar (no BlockEntityTag) and the guano as items. */
    static void assertDrops(BlockPos pos, int guano) {
        List<ItemStack> drops = Bats.near(ItemEntity.class, pos, 1).stream().map(ItemEntity::m_32055_).toList();
        // Exactly two drops are expected: the jar, carrying no tag and so no bats, and a single
        // guano stack holding the whole count.
        assertEquals(2, drops.size(), drops.toString());
        ItemStack jar = drops.stream().filter(s -> s.m_150930_(SulfurBlocks.BAT_CONTAINER_BLOCK.get().m_5456_())).findFirst().orElseThrow();
        assertNull(jar.m_41783_());
        assertEquals(guano, drops.stream().filter(s -> s.m_150930_(SulfurItems.GUANO.get())).findFirst().orElseThrow().m_41613_());
    }
}
