// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.nbt;

import java.util.Map;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    /** {Name: "ns:block", Properties: {prop: "value", ...}} */
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", BuiltInRegistries.BLOCK.getKey(state.m_60734_()).toString());
        Map<Property<?>, Comparable<?>> values = state.m_61148_();
        if (!values.isEmpty()) {
            CompoundTag props = new CompoundTag();
            values.forEach((p, v) -> props.m_128359_(p.m_61708_(), name(p, v)));
            tag.m_128365_("Properties", props);
        }
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) {
        return property.m_6940_((T) value);
    }

    /** Unknown blocks read as air; unknown property values are left at the default. */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        if (!tag.m_128425_("Name", Tag.TAG_STRING)) return Blocks.f_50016_.m_49966_();
        ResourceLocation id = new ResourceLocation(tag.m_128461_("Name"));
        Optional<Holder<Block>> block = blocks.get(ResourceKey.create(Registries.BLOCK, id));
        if (block.isEmpty()) return Blocks.f_50016_.m_49966_();
        BlockState state = block.get().value().m_49966_();
        if (tag.m_128425_("Properties", Tag.TAG_COMPOUND)) {
            CompoundTag props = tag.m_128469_("Properties");
            for (String key : props.m_128431_()) {
                Property<?> property = block.get().value().m_49965_().m_61081_(key);
                if (property != null) state = set(state, property, props.m_128461_(key));
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState set(BlockState state, Property<T> property, String value) {
        Optional<T> parsed = property.m_6215_(value);
        // A value the property cannot parse leaves the state unchanged with no message, where
        // Minecraft logs a warning.
        return parsed.isPresent() ? state.m_61124_(property, parsed.get()) : state;
    }
}
