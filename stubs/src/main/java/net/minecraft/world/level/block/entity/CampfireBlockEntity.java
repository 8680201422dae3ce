// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Four cooking slots; each item cooks for its own time, then drops its campfire recipe's result (or itself). */
public class CampfireBlockEntity extends BlockEntity {
    private final List<ItemStack> items = Arrays.asList(ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_);
    private final int[] cookingProgress = new int[4];
    private final int[] cookingTime = new int[4];

    public CampfireBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.CAMPFIRE, pos, state);
    }

    public static void cookTick(Level level, BlockPos pos, BlockState state, CampfireBlockEntity campfire) {
        boolean changed = false;
        for (int i = 0; i < campfire.items.size(); i++) {
            ItemStack stack = campfire.items.get(i);
            if (stack.m_41619_()) {
                continue;
            }
            changed = true;
            if (++campfire.cookingProgress[i] >= campfire.cookingTime[i]) {
                SimpleContainer container = new SimpleContainer(stack);
                // Passes null registry access to the recipe, where Minecraft passes the level's,
                // and sends no block-change game event, unlike Minecraft.
                ItemStack result = level.m_7465_().m_44015_(RecipeType.f_44111_, container, level)
                        .map(recipe -> recipe.m_5874_(container, null)).orElse(stack);
                Block.m_49840_(level, pos, result);
                campfire.items.set(i, ItemStack.f_41583_);
                level.m_7260_(pos, state, state, 3);
            }
        }
        if (changed) {
            campfire.m_6596_();
        }
    }

    public List<ItemStack> m_59065_() {
        return items;
    }

    /** The campfire recipe that takes the stack; none while every slot is taken. */
    public Optional<AbstractCookingRecipe> getCookableRecipe(ItemStack stack) {
        if (items.stream().noneMatch(ItemStack::m_41619_)) {
            return Optional.empty();
        }
        return m_58904_().m_7465_().m_44015_(RecipeType.f_44111_, new SimpleContainer(stack), m_58904_());
    }

    /**
     * The entity is ignored and no block update reaches clients, whereas Minecraft sends a
     * block-change game event for the entity and a block update.
     */
    public boolean m_238284_(@Nullable Entity entity, ItemStack stack, int cookTime) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) {
                cookingTime[i] = cookTime;
                cookingProgress[i] = 0;
                items.set(i, stack.m_41620_(1));
                m_6596_();
                return true;
            }
        }
        return false;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        readItems(tag);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        writeItems(tag);
    }

    /**
     * Cook times are read from inside each item entry here, while Minecraft stores them as
     * CookingTimes and CookingTotalTimes int arrays, so saved times do not carry between the two
     * formats.
     */
    private void readItems(CompoundTag tag) {
        for (int i = 0; i < items.size(); i++) {
            items.set(i, ItemStack.f_41583_);
        }
        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            int slot = entry.m_128445_("Slot") & 255;
            if (slot < items.size()) {
                items.set(slot, ItemStack.m_41712_(entry));
                cookingProgress[slot] = entry.m_128451_("CookingTime");
                cookingTime[slot] = entry.m_128451_("CookingTotalTime");
            }
        }
    }

    private void writeItems(CompoundTag tag) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).m_41619_()) {
                CompoundTag entry = new CompoundTag();
                entry.m_128344_("Slot", (byte) i);
                entry.m_128405_("CookingTime", cookingProgress[i]);
                entry.m_128405_("CookingTotalTime", cookingTime[i]);
                list.add(items.get(i).m_41739_(entry));
            }
        }
        tag.m_128365_("Items", list);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        writeItems(tag);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
