/*
 * Contract for a mutable guano count that can be stepped up or down and saved to a compound tag.
 */
package org.bridatro.powderedup.common.capability;

import net.minecraft.nbt.CompoundTag;

public interface IBatGuanoCount {
    int getBatGuanoCount();

    void setGuanoCount(int count);

    void decreaseGuanoCount();

    void increaseGuanoCount();

    void saveNBT(CompoundTag data);

    void loadNBT(CompoundTag data);
}
