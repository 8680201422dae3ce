// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

/** Finds pack files; the class-path one maps ns:path to <root>/<ns>/<path> (root "assets" or "data"). */
public interface ResourceManager {
    Optional<Resource> m_213713_(ResourceLocation id);

    static ResourceManager classPath(String root) {
        return id -> {
            URL url = ResourceManager.class.getClassLoader().getResource(root + "/" + id.m_135827_() + "/" + id.m_135815_());
            return url == null ? Optional.empty() : Optional.of(new Resource(url));
        };
    }
}
