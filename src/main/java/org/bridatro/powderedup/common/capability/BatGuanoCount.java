/*
 * Holds a guano counter that starts at a random value taken from the config, can be set, raised or
 * lowered by one, and is written to and read from a compound tag under the key "count".
 */
package org.bridatro.powderedup.common.capability;

import java.util.Random;

import net.minecraft.nbt.CompoundTag;

import org.bridatro.powderedup.PowederedConfig;

public class BatGuanoCount implements IBatGuanoCount {
    private int count = 0;
    private final Random random = new Random();

    public BatGuanoCount() {
        int average = PowederedConfig.batGuanoAverage;
        int range = PowederedConfig.batGuanoDropRange;
        // With average 3 and range 5, min is clamped from -2 to 0 and max is 8, so nextInt(9) + 0
        // gives a start of 0 to 8 inclusive; a range of zero or less uses the average as is.
        if (range > 0) {
            int min = Math.max(0, average - range);
            int max = average + range;
            this.count = random.nextInt((max - min) + 1) + min;
        } else {
            this.count = average;
        }
    }

    @Override
    public int getBatGuanoCount() {
        return count;
    }

    @Override
    public void setGuanoCount(int count) {
        this.count = count;
    }

    @Override
    public void decreaseGuanoCount() {
        this.count--;
    }

    @Override
    public void increaseGuanoCount() {
        this.count++;
    }

    @Override
    public void saveNBT(CompoundTag data) {
        data.m_128405_("count", this.count);
    }

    @Override
    public void loadNBT(CompoundTag data) {
        // If the tag has no "count" entry, the randomly rolled start value stays in place.
        if (data.m_128441_("count")) {
            this.count = data.m_128451_("count");
        }
    }
}
