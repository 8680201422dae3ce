// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Fluid {
    private final FluidState defaultFluidState;

    protected Fluid() {
        this.defaultFluidState = new FluidState(this, 0, false, false);
    }

    public FluidState m_76145_() {
        return defaultFluidState;
    }

    public boolean m_205067_(TagKey<Fluid> tag) {
        return tag.contains(this);
    }

    protected abstract BlockState m_5804_(FluidState state);
}
