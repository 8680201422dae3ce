// Stand-in for Jade (not served by any registry here), written from the mod's calls.
package snownee.jade.api.config;

import net.minecraft.resources.ResourceLocation;

public interface IPluginConfig {
    /**
     * Whether the provider with this id is switched on; everything is on by default.
     */
    default boolean get(ResourceLocation key) {
        return true;
    }
}
