/*
 * Declares block tag keys in the powderedup namespace for other code to test blocks against.
 * Creating a key only names a tag; which blocks belong to it comes from loaded tag data, so an
 * absent or empty tag simply matches no block. Every key uses the same registry and differs only
 * in its path.
 */
package org.bridatro.powderedup.common.register;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class SulfurBlockTags {

    /**
     * The path string has to match the tag's data name exactly; a misspelt path gives a key that
     * matches nothing rather than an error.
     */
    public static final TagKey<Block> BOUNCY_BLOCKS = TagKey.m_203882_(
            Registries.f_256747_,
            ResourceLocation.fromNamespaceAndPath("powderedup", "bouncy_blocks")
    );
    public static final TagKey<Block> STICKY_BLOCKS = TagKey.m_203882_(
            Registries.f_256747_,
            ResourceLocation.fromNamespaceAndPath("powderedup", "sticky_blocks")
    );

    public static final TagKey<Block> NAIL_BREAKABLES = TagKey.m_203882_(
            Registries.f_256747_,
            ResourceLocation.fromNamespaceAndPath("powderedup", "nail_breakables")
    );

    public static final TagKey<Block> THERMITE_MELTABLES = TagKey.m_203882_(
            Registries.f_256747_,
            ResourceLocation.fromNamespaceAndPath("powderedup", "thermite_meltables")
    );

    public static final TagKey<Block> THERMITE_DESTROYABLES = TagKey.m_203882_(
            Registries.f_256747_,
            ResourceLocation.fromNamespaceAndPath("powderedup", "thermite_destroyables")
    );

    public static final TagKey<Block> GRENADE_BREAKABLE_WINDOWS = TagKey.m_203882_(
            Registries.f_256747_,
            ResourceLocation.fromNamespaceAndPath("powderedup", "grenade_breakable_windows")
    );

    public static final TagKey<Block> GRENADE_SOFT_MATERIALS = TagKey.m_203882_(
            Registries.f_256747_,
            ResourceLocation.fromNamespaceAndPath("powderedup", "grenade_soft_materials")
    );

    /**
     * Private and empty so the class is never instantiated and serves only as a holder of
     * constants.
     */
    private SulfurBlockTags() {}
}
