// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack itemStack;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack stack) {
        this.type = type;
        this.itemStack = stack.m_41777_();
    }

    @Override
    public ParticleType<ItemParticleOption> m_6012_() { return type; }

    @Override
    public void m_7711_(FriendlyByteBuf buffer) { buffer.m_130055_(itemStack); }

    @Override
    public String m_5942_() {
        // Vanilla appends the stack's NBT too.
        return BuiltInRegistries.PARTICLE_TYPE.getKey(type) + " " + BuiltInRegistries.ITEM.getKey(itemStack.m_41720_());
    }

    /** Reads the stack back from the network form. */
    public static final ParticleOptions.Deserializer<ItemParticleOption> DESERIALIZER = new ParticleOptions.Deserializer<>() {
        public ItemParticleOption m_5739_(ParticleType<ItemParticleOption> type, com.mojang.brigadier.StringReader reader) {
            // Vanilla reads an item, with optional NBT, from the command; this stub always throws.
            throw new UnsupportedOperationException("item particles are not parsed from commands here");
        }

        public ItemParticleOption m_6507_(ParticleType<ItemParticleOption> type, FriendlyByteBuf buffer) {
            return new ItemParticleOption(type, buffer.m_130267_());
        }
    };
}
