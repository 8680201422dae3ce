package org.bridatro.powderedup.common.capability;

import net.minecraft.nbt.CompoundTag;

/**
 * Per-entity counter with its own NBT save and load; implementations pick the tag layout.
 */
public interface IBatGuanoCount {
    int getBatGuanoCount();

    void setGaunoCount(int count);

    void decreaseGaunoCount();

    void increaseGaunoCount();

    void saveNBT(CompoundTag data);

    void loadNBT(CompoundTag data);
}
