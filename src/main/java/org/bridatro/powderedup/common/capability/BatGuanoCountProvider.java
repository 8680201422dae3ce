/*
 * Attaches one guano counter, created on first use, to a host object and exposes it under a single
 * capability, and also saves and loads it as a compound tag. The capability lookup, serializeNBT
 * and deserializeNBT all reach the counter through createBatGuanoCount, so they share one instance
 * whichever of them runs first.
 */
package org.bridatro.powderedup.common.capability;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

public class BatGuanoCountProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {
    public static Capability<IBatGuanoCount> GUANO_CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });

    private BatGuanoCount backend = null;
    private final LazyOptional<IBatGuanoCount> optional = LazyOptional.of(this::createBatGuanoCount);

    /**
     * Creates the backend only once. Loading can run before any capability query, and because the
     * instance is shared, values loaded then are the ones later queries see.
     */
    private BatGuanoCount createBatGuanoCount() {
        if (this.backend == null) {
            this.backend = new BatGuanoCount();
        }
        return this.backend;
    }

    @Nullable
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (cap == GUANO_CAPABILITY) {
            return optional.cast();
        }
        // Any other capability gets an empty optional, so callers asking for it see nothing.
        return LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        createBatGuanoCount().saveNBT(tag);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        createBatGuanoCount().loadNBT(nbt);
    }
}
