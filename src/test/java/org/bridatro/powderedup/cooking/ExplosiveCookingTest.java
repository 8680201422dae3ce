/*
 * Puts explosives into furnaces, smokers, blast furnaces and campfires on separate Kitchen pads
 * and checks what blows up, what is consumed and what stays. Real explosions are counted from the
 * level's explode events at a block's centre. Tests that need exact parameters use
 * Kitchen.cookWith to swap in recipes whose type is the probe, which only records a position and
 * its params in Kitchen.SHOTS. lit builds a saved furnace state, so a test can start a block
 * already burning or already mid-smelt. Each test works at its own x range, so pads do not
 * overlap.
 */
package org.bridatro.powderedup.cooking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.Test;

/** J51, J52: furnaces, smokers, blast furnaces and campfires blow up explosives; shift-click feeds them in. */
class ExplosiveCookingTest {
    static Item pipeBomb() {
        return SulfurItems.PIPE_BOMB.get();
    }

    @Test
    void furnaceBlowsUpAnExplosiveThatStartsCooking() {
        Kitchen.pad(6010, 0, 6);
        BlockPos pos = new BlockPos(6010, 0, 0);
        AbstractFurnaceBlockEntity furnace = Kitchen.set(pos, Blocks.FURNACE);
        ItemStack bombs = new ItemStack(pipeBomb(), 2), coal = new ItemStack(Items.COAL, 2);
        // Slot 0 is the furnace input and slot 1 the fuel.
        furnace.m_6836_(0, bombs);
        furnace.m_6836_(1, coal);
        Zombie near = Kitchen.zombie(6015.5, 0.5);
        // One tick is enough for the shipped recipe to start cooking and explode.
        Game.tick(1);
        assertEquals(1, Kitchen.explosionsAt(pos));
        // The check reads the stack object handed to the furnace, so it relies on the furnace
        // keeping that object in its slot.
        assertEquals(1, bombs.m_41613_());
        assertEquals(2, coal.m_41613_(), "the shipped recipe leaves the fuel");
        assertTrue(near.m_21223_() < near.m_21233_());
    }

    @Test
    void theRecipePicksTheCookerWhatItTakesAndHowBigItBlows() {
        Kitchen.pad(6030, 0, 6);
        BlockPos furnacePos = new BlockPos(6026, 0, 0), smokerPos = new BlockPos(6030, 0, 0), blastPos = new BlockPos(6034, 0, 0);
        AbstractFurnaceBlockEntity furnace = Kitchen.set(furnacePos, Blocks.FURNACE), smoker = Kitchen.set(smokerPos, Blocks.SMOKER),
                blast = Kitchen.set(blastPos, Blocks.BLAST_FURNACE);
        // Specs are "ingredient;cookers;type;params". The smoker recipe takes 2 bombs and one fuel
        // item, destroys the smoker and scales power by stack size times 1.5. The blast furnace
        // recipe keeps its saltpeter input and sets power to 2.5.
        Kitchen.cookWith(Kitchen.recipes(
                "powderedup:pipe_bomb;'smoker';cooking_test:probe;{'consume_count':2,'consume_fuel':true,'destroy_cooker':true,'match_input_explosive_size':true,'input_power_scale':1.5}",
                "powderedup:saltpeter;'blast_furnace';cooking_test:probe;{'consume_input':false,'power':2.5,'match_input_explosive_size':true}"), () -> {
            // The furnace gets the same load as the smoker but has no matching recipe, so it must
            // do nothing.
            for (AbstractFurnaceBlockEntity f : List.of(furnace, smoker)) {
                f.m_6836_(0, new ItemStack(pipeBomb(), 3));
                f.m_6836_(1, new ItemStack(Items.COAL, 2));
            }
            // The blast furnace is loaded already burning with no input, so saltpeter gets heat
            // without needing fuel.
            blast.m_142466_(lit(100, null));
            blast.m_6836_(0, new ItemStack(SulfurItems.SALTPETER.get()));
            Game.tick(1);
        });
        // toMap throws on a duplicate position, so two shots from one cooker would fail the test.
        Map<BlockPos, Float> power = Kitchen.SHOTS.stream().collect(Collectors.toMap(Kitchen.Shot::pos, s -> s.params().get("power").getAsFloat()));
        // 3 pipe bombs × 1.5 gives 4.5; saltpeter keeps the recipe's 2.5 as is.
        assertEquals(Map.of(smokerPos, 4.5F, blastPos, 2.5F), power, "pipe bomb 3 x 1.5; an unknown input keeps the recipe's power");
        assertEquals(3, furnace.m_8020_(0).m_41613_(), "no recipe for the furnace");
        assertEquals(1, smoker.m_8020_(0).m_41613_());
        // 2 of 3 bombs and 1 of 2 coal are used, leaving 1 of each.
        assertEquals(1, smoker.m_8020_(1).m_41613_());
        assertTrue(Kitchen.level().m_8055_(smokerPos).m_60795_(), "destroy_cooker");
        // consume_input false leaves the single saltpeter in place, and the block is still a blast
        // furnace.
        assertEquals(1, blast.m_8020_(0).m_41613_());
        assertSame(Blocks.BLAST_FURNACE, Kitchen.level().m_8055_(blastPos).m_60734_());
    }

    @Test
    void onlyAFreshStartWithHeatExplodes() {
        Kitchen.pad(6050, 0, 6);
        BlockPos coldPos = new BlockPos(6048, 0, 0), busyPos = new BlockPos(6052, 0, 0);
        AbstractFurnaceBlockEntity cold = Kitchen.set(coldPos, Blocks.FURNACE), busy = Kitchen.set(busyPos, Blocks.FURNACE);
        Kitchen.cookWith(Kitchen.recipes("powderedup:pipe_bomb;'furnace';cooking_test:probe;{}"), () -> {
            cold.m_6836_(0, new ItemStack(pipeBomb()));
            // The iron shovel sits in the fuel slot, so the cold furnace has no heat.
            cold.m_6836_(1, new ItemStack(Items.IRON_SHOVEL));
            // busy is loaded already 5 ticks into smelting a pipe bomb.
            busy.m_142466_(lit(100, new ItemStack(pipeBomb())));
            Game.tick(1);
            // On the first tick neither furnace may fire.
            assertEquals(List.of(), Kitchen.SHOTS, "no heat, or a smelt already in progress");
            Game.tick(1);
        });
        // On the second tick only the busy furnace fires, because its progress was reset and the
        // smelt started fresh.
        assertEquals(List.of(busyPos), Kitchen.SHOTS.stream().map(Kitchen.Shot::pos).toList(), "vanilla reset the progress, so it starts afresh");
        assertEquals(1, cold.m_8020_(0).m_41613_());
    }

    /** A furnace as saved mid-smelt: burning for the given ticks, 5 ticks into cooking the input. */
    static CompoundTag lit(int burnTime, ItemStack input) {
        // For example, lit(100, null) gives BurnTime 100, CookTime 0 and an empty Items list, a
        // furnace that is burning but not cooking.
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("BurnTime", burnTime);
        tag.m_128405_("CookTime", input == null ? 0 : 5);
        ListTag items = new ListTag();
        if (input != null) {
            CompoundTag slot = new CompoundTag();
            slot.m_128344_("Slot", (byte) 0);
            // The stack is saved into the tag that already carries Slot 0.
            items.add(input.m_41739_(slot));
        }
        tag.m_128365_("Items", items);
        return tag;
    }

    @Test
    void campfireBlowsUpItsFirstExplosive() {
        Kitchen.pad(6070, 0, 6);
        BlockPos pos = new BlockPos(6070, 0, 0);
        CampfireBlockEntity campfire = Kitchen.set(pos, Blocks.CAMPFIRE);
        // Each item goes into the next free campfire slot with 600 ticks of cooking, so the shovel
        // takes slot 0 and the bombs slots 1 and 2.
        for (Item item : List.of(Items.IRON_SHOVEL, SulfurItems.NAIL_BOMB.get(), SulfurItems.NAIL_BOMB.get()))
            campfire.m_238284_(null, new ItemStack(item), 600);
        List<ItemStack> slots = campfire.m_59065_();
        Game.tick(1);
        assertEquals(1, Kitchen.explosionsAt(pos));
        assertSame(Items.IRON_SHOVEL, slots.get(0).m_41720_());
        assertTrue(slots.get(1).m_41619_());
        // Only the first explosive blows up in a tick, so the second bomb in slot 2 remains.
        assertSame(SulfurItems.NAIL_BOMB.get(), slots.get(2).m_41720_(), "one slot per tick");
    }

    @Test
    void aNailBombUsedOnALitCampfireGoesOnAndBlowsUpNextTick() {
        Kitchen.pad(6130, 0, 6);
        BlockPos pos = new BlockPos(6130, 0, 0);
        CampfireBlockEntity campfire = Kitchen.set(pos, Blocks.CAMPFIRE);
        ServerPlayer p = Game.player();
        p.m_6034_(6126.5, 0, 0.5);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(SulfurItems.NAIL_BOMB.get()));
        // The hit targets the top face at the campfire's centre; the use must succeed and place
        // the bomb.
        assertEquals(InteractionResult.SUCCESS, p.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
        assertSame(SulfurItems.NAIL_BOMB.get(), campfire.m_59065_().get(0).m_41720_());
        // Placing the bomb used up the player's main-hand stack.
        assertTrue(p.m_21205_().m_41619_());
        Game.tick(1);
        assertEquals(1, Kitchen.explosionsAt(pos));
        // The next tick the bomb explodes and its campfire slot is emptied.
        assertTrue(campfire.m_59065_().get(0).m_41619_());
    }

    @Test
    void shiftClickPutsAnExplosiveIntoTheInput() {
        Kitchen.pad(6090, 0, 3);
        AbstractFurnaceBlockEntity furnace = Kitchen.set(new BlockPos(6090, 0, 0), Blocks.FURNACE);
        ServerPlayer p = Game.player();
        p.m_150109_().m_6211_();
        // Menu slots 3 and 4 map to these inventory slots 9 and 10, since the first three menu
        // slots belong to the furnace.
        p.m_150109_().m_6836_(9, new ItemStack(pipeBomb()));
        p.m_150109_().m_6836_(10, new ItemStack(Items.IRON_SHOVEL));
        FurnaceMenu menu = new FurnaceMenu(1, p.m_150109_(), furnace);
        menu.m_150399_(3, 0, ClickType.QUICK_MOVE, p);
        // Quick-moving the shovel from the main inventory sends it to the hotbar, where it lands
        // in inventory slot 0.
        menu.m_150399_(4, 0, ClickType.QUICK_MOVE, p);
        assertSame(pipeBomb(), furnace.m_8020_(0).m_41720_());
        assertSame(Items.IRON_SHOVEL, p.m_150109_().m_8020_(0).m_41720_(), "anything else goes the vanilla way");
        // Empties the inventory again so later tests start clean.
        p.m_150109_().m_6211_();
    }
}
