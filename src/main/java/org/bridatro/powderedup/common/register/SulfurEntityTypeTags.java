/*
 * Declares entity type tag keys in the powderedup namespace; which entity types each holds comes
 * from loaded tag data, and an absent tag matches none. The three keys differ only in their path.
 */
package org.bridatro.powderedup.common.register;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

public final class SulfurEntityTypeTags {

    public static final TagKey<EntityType<?>> STICKY_ATTACHMENT_BLACKLIST = TagKey.m_203882_(
            Registries.f_256939_,
            ResourceLocation.fromNamespaceAndPath("powderedup", "sticky_attachment_blacklist")
    );

    public static final TagKey<EntityType<?>> SMOKE_AI_BLACKLIST = TagKey.m_203882_(
            Registries.f_256939_,
            ResourceLocation.fromNamespaceAndPath("powderedup", "smoke_ai_blacklist")
    );

    public static final TagKey<EntityType<?>> FLASHBANG_AI_BLACKLIST = TagKey.m_203882_(
            Registries.f_256939_,
            ResourceLocation.fromNamespaceAndPath("powderedup", "flashbang_ai_blacklist")
    );

    /**
     * Private so the class is never instantiated and serves only as a holder of constants.
     */
    private SulfurEntityTypeTags() {}
}
