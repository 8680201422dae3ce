// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_13035_ = TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("leaves"));
    public static final TagKey<Block> f_144266_ = TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("stone_ore_replaceables"));
    public static final TagKey<Block> f_144267_ = TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("deepslate_ore_replaceables"));
}
