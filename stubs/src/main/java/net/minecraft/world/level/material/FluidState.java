// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Each construction gives a new object compared by identity, unlike Minecraft, where equal fluid
 * states are one shared instance.
 */
public class FluidState {
    private final Fluid type;
    private final int amount;
    private final boolean source;
    private final boolean falling;

    public FluidState(Fluid type, int amount, boolean source, boolean falling) {
        this.type = type;
        this.amount = amount;
        this.source = source;
        this.falling = falling;
    }

    public boolean m_76178_() {
        return type == Fluids.f_76191_;
    }

    public boolean m_76170_() {
        return source;
    }

    public boolean falling() {
        return falling;
    }

    public int m_76186_() {
        return amount;
    }

    public float m_76182_() {
        return amount / 9.0F;
    }

    public boolean m_192917_(Fluid fluid) {
        return type == fluid;
    }

    public boolean m_205070_(TagKey<Fluid> tag) {
        return type.m_205067_(tag);
    }

    public BlockState m_76188_() {
        return type.m_5804_(this);
    }
}
