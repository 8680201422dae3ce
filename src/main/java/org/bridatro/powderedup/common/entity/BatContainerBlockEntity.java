/*
 * Holds captured bats as saved NBT compounds and, on server ticks, turns them into guano that
 * piles up to a configured cap. serverTick counts a shared cooldown down by the number of stored
 * bats, adds one guano when it runs out and mirrors the count into the block's GUANO_LEVEL state.
 * addBat, removeBat and clearBats mirror the bat count into the BATS state in the same way. Guano
 * leaves through extractGuano, called either directly or through a one-slot, extract-only item
 * handler exposed as the item capability. Bats, cooldown and count are written to NBT, and that
 * same tag is what clients receive.
 */
package org.bridatro.powderedup.common.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.bridatro.powderedup.PowederedConfig;
import org.bridatro.powderedup.common.block.BatContainerBlock;
import org.bridatro.powderedup.common.register.SulfurBlockEntities;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurSounds;

public class BatContainerBlockEntity extends BlockEntity {
    private static final int DEFAULT_BASE_COOLDOWN_TICKS = 1000;
    private static final int DEFAULT_CONTAINER_GUANO_CAPACITY = 8;
    private static final int DEFAULT_CONTAINER_CAPACITY = 3;

    // Bats are kept as saved NBT data
    private final List<CompoundTag> storedBats = new ArrayList<>(Math.max(1, resolveContainerCapacity()));
    /**
     * Ticks left before the next guano; it drops by one per stored bat each server tick, so more
     * bats produce faster.
     */
    private int guanoCooldown;
    private int guanoCount = 0;

    /**
     * Built once per block entity and shared through the lazy optional below; its reads and
     * extractions act directly on guanoCount.
     */
    private final net.minecraftforge.items.IItemHandler itemHandler = createItemHandler();
    private final net.minecraftforge.common.util.LazyOptional<net.minecraftforge.items.IItemHandler> itemHandlerLazyOptional = net.minecraftforge.common.util.LazyOptional.of(() -> itemHandler);

    public BatContainerBlockEntity(BlockPos pos, BlockState blockState) {
        super(SulfurBlockEntities.BAT_CONTAINER_BE.get(), pos, blockState);
        resetGuanoCooldown();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BatContainerBlockEntity blockEntity) {
        // Early exit if no bats
        if (blockEntity.storedBats.isEmpty()) {
            return;
        }

        // Early exit if it's too bright (only if light requirement is enabled)
        if (PowederedConfig.batRequiresDarkness && level.m_46803_(pos) > 7) {
            return;
        }

        int guanoCapacity = resolveGuanoCapacity();
        // At the cap the cooldown is frozen (only clamped to be non-negative) and not counted
        // down, so production resumes from where it stood once guano is extracted.
        if (blockEntity.guanoCount >= guanoCapacity) {
            blockEntity.guanoCooldown = Math.max(blockEntity.guanoCooldown, 0);
            return;
        }

        // Example: with a 1000-tick cooldown and 3 bats, the value reaches zero after 334 ticks; a
        // single bat takes the full 1000.
        blockEntity.guanoCooldown -= blockEntity.storedBats.size();
        if (blockEntity.guanoCooldown <= 0) {
            blockEntity.resetGuanoCooldown();
            blockEntity.guanoCount++;

            // Update visual state based on guano count (capped at 8 levels for visual)
            int visualGuano = Math.min(blockEntity.guanoCount, BatContainerBlock.MAX_GUANO_VISUAL);
            BlockState newState = state.m_61124_(BatContainerBlock.GUANO_LEVEL, visualGuano);
            // Flag 3 updates neighbours and sends the new state to clients, so the visible guano
            // level follows the count.
            level.m_7731_(pos, newState, 3);
            // Marks the block entity dirty so the new guanoCount is saved.
            blockEntity.m_6596_();

            // Pitch varies randomly between 1.0 and 1.2.
            level.m_5594_(null, pos, SulfurSounds.POOP_SOUND.get(), SoundSource.BLOCKS, 0.5f, 1.0f + level.f_46441_.m_188501_() * 0.2f);
        }
    }

    private void resetGuanoCooldown() {
        int baseCooldown = resolveBaseCooldown();
        int jitter = baseCooldown / 4;
        // Adds a random 0 to jitter-1 extra ticks, so a base of 1000 gives 1000 to 1249. With no
        // level attached yet, as when called from the constructor, or with a base below 4 (jitter
        // 0), the cooldown is exactly the base.
        guanoCooldown = baseCooldown + (f_58857_ != null && jitter > 0 ? f_58857_.f_46441_.m_188503_(jitter) : 0);
    }

    private static int resolveBaseCooldown() {
        double chance = PowederedConfig.batGuanoDropChance;
        if (chance > 1.0E-5) {
            // Converts the configured chance into ticks: 0.01 gives 1000 and 0.5 gives 20. Chances
            // above 10 would truncate to 0 and are raised to 1.
            return Math.max(1, (int) (10.0 / chance));
        }
        // Zero, negative or near-zero chances fall back to 1000 ticks instead of dividing by zero.
        return DEFAULT_BASE_COOLDOWN_TICKS;
    }

    public static int resolveGuanoCapacity() {
        int cap = PowederedConfig.batContainerGuanoCapacity;
        // Non-positive config values fall back to 8.
        return cap > 0 ? cap : DEFAULT_CONTAINER_GUANO_CAPACITY;
    }

    private static int resolveContainerCapacity() {
        int cap = PowederedConfig.batContainerCapacity;
        // Non-positive config values fall back to 3.
        return cap > 0 ? cap : DEFAULT_CONTAINER_CAPACITY;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);

        // Save stored bat data
        ListTag batList = new ListTag();
        // Bats are written in list order, which removeBat's last-in, first-out removal depends on
        // after a reload.
        storedBats.forEach(batList::add);
        tag.m_128365_("StoredBats", batList);

        tag.m_128405_("GuanoCooldown", guanoCooldown);
        tag.m_128405_("GuanoCount", guanoCount);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);

        // Load stored bat data
        storedBats.clear();
        if (tag.m_128425_("StoredBats", 9)) { // ListTag type
            // Elements are read as type 10 (compound). An absent key leaves the list empty.
            ListTag batList = tag.m_128437_("StoredBats", 10);
            for (int i = 0; i < batList.size(); i++) {
                storedBats.add(batList.m_128728_(i));
            }
        }

        // Missing keys read as 0, so a tag without GuanoCooldown produces guano on the next tick
        // that gets past the early exits.
        guanoCooldown = tag.m_128451_("GuanoCooldown");
        guanoCount = tag.m_128451_("GuanoCount");
    }

    // Client synchronization
    public CompoundTag m_5995_() {
        // The update tag is the full saved data, so clients receive the bat list, the cooldown and
        // the count.
        return this.m_187482_();
    }

    @Override
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        // Goes through the same load path as a save, so the client copy replaces its bat list and
        // counters.
        this.m_142466_(packet.m_131708_());
    }

    private net.minecraftforge.items.IItemHandler createItemHandler() {
        // Create a handler that exposes exactly one virtual slot: extract-only Guano.
        return new net.minecraftforge.items.IItemHandler() {
            @Override
            public int getSlots() { return 1; }

            @Override
            public net.minecraft.world.item.ItemStack getStackInSlot(int slot) {
                // Only slot 0 exists. The whole count is reported as one new stack, so changing
                // that stack does not change guanoCount.
                if (slot != 0) return net.minecraft.world.item.ItemStack.f_41583_;
                if (guanoCount <= 0) return net.minecraft.world.item.ItemStack.f_41583_;
                return new net.minecraft.world.item.ItemStack(SulfurItems.GUANO.get(), guanoCount);
            }

            @Override
            public net.minecraft.world.item.ItemStack insertItem(int slot, net.minecraft.world.item.ItemStack stack, boolean simulate) {
                // Don't accept any insertions
                return stack;
            }

            @Override
            public net.minecraft.world.item.ItemStack extractItem(int slot, int amount, boolean simulate) {
                if (slot != 0 || amount <= 0) return net.minecraft.world.item.ItemStack.f_41583_;
                if (guanoCount <= 0) return net.minecraft.world.item.ItemStack.f_41583_;
                // simulate is passed through, so a simulated extraction leaves the count and block
                // state untouched.
                int toExtract = extractGuano(amount, simulate);
                return toExtract > 0 ? new net.minecraft.world.item.ItemStack(SulfurItems.GUANO.get(), toExtract) : net.minecraft.world.item.ItemStack.f_41583_;
            }

            @Override
            public int getSlotLimit(int slot) { return 64; }

            @Override
            public boolean isItemValid(int slot, net.minecraft.world.item.ItemStack stack) {
                return false;
            }
        };
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            // The same handler is returned for every side, including a null side.
            return itemHandlerLazyOptional.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating tells holders of the optional that the handler is no longer usable.
        itemHandlerLazyOptional.invalidate();
    }

    // Methods to manage stored bats
    public int getBatCount() {
        return storedBats.size();
    }

    public int getGuanoCount() {
        return guanoCount;
    }

    public boolean addBat(CompoundTag batNBT) {
        // The limit is read straight from config rather than through resolveContainerCapacity.
        if (storedBats.size() < PowederedConfig.batContainerCapacity) {
            storedBats.add(batNBT);
            syncBatState(true);
            return true;
        }
        return false;
    }

    public Optional<CompoundTag> removeBat() {
        if (!storedBats.isEmpty()) {
            // The last bat added is the first one removed.
            CompoundTag batNBT = storedBats.remove(storedBats.size() - 1);
            syncBatState(false);
            return Optional.of(batNBT);
        }
        return Optional.empty();
    }

    private void syncBatState(boolean added) {
        BlockState currentState = this.m_58900_();
        int currentVisualBats = currentState.m_61143_(BatContainerBlock.BATS);
        int realBatCount = storedBats.size();
        // The visible count is capped at MAX_BATS; bats beyond that are still stored.
        int newVisualBats = Math.min(realBatCount, BatContainerBlock.MAX_BATS);


        this.m_6596_();

        if (currentVisualBats != newVisualBats) {
            BlockState newState = currentState.m_61124_(BatContainerBlock.BATS, newVisualBats);
            this.f_58857_.m_7731_(this.f_58858_, newState, 3);
        } else {

            // When the visible count is unchanged, a block update with flag 2 is still sent so
            // clients refresh the block entity data.
            this.f_58857_.m_7260_(this.f_58858_, currentState, currentState, 2);
        }
    }

    public int extractGuano(int amount) {
        return extractGuano(amount, false);
    }

    public int extractGuano(int amount, boolean simulate) {
        if (guanoCount <= 0 || amount <= 0) return 0;
        // Example: with 5 guano and a request for 64, 5 are extracted, the count drops to 0 and
        // GUANO_LEVEL becomes 0.
        int extracted = Math.min(amount, guanoCount);
        if (!simulate) {
            guanoCount -= extracted;

            BlockState currentState = this.m_58900_();
            BlockState newState = currentState.m_61124_(BatContainerBlock.GUANO_LEVEL, Math.min(guanoCount, BatContainerBlock.MAX_GUANO_VISUAL));
            this.f_58857_.m_7731_(this.f_58858_, newState, 3);

            this.m_6596_();
        }
        return extracted;
    }

    public Optional<CompoundTag> removeBatForBreaking() {
        if (!storedBats.isEmpty()) {
            // Unlike removeBat, this neither marks the entity dirty nor changes the BATS state.
            return Optional.of(storedBats.remove(storedBats.size() - 1));
        }
        return Optional.empty();
    }

    public void clearBats() {
        storedBats.clear();
        // Sets BATS straight to 0; guanoCount is left as it is.
        BlockState newState = this.m_58900_().m_61124_(BatContainerBlock.BATS, 0);
        this.f_58857_.m_7731_(this.f_58858_, newState, 3);
        this.m_6596_();
    }
}
