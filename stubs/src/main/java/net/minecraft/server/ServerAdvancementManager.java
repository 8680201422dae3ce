// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.server;

import com.mojang.logging.LogUtils;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import org.slf4j.Logger;

/** The advancements of data/<ns>/advancements/<path>.json on the class path; one that fails to parse is logged and left out. */
public class ServerAdvancementManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    public static ServerAdvancementManager loadFromClassPath() {
        ServerAdvancementManager manager = new ServerAdvancementManager();
        ResourceManager.listJson("data", "advancements").forEach((id, json) -> {
            try {
                manager.advancements.put(id, Advancement.fromJson(id, json));
            } catch (Exception e) {
                LOGGER.error("Parsing error loading custom advancement {}: {}", id, e.getMessage());
            }
        });
        return manager;
    }

    public Collection<Advancement> getAllAdvancements() {
        return advancements.values();
    }

    public Advancement getAdvancement(ResourceLocation id) {
        return advancements.get(id);
    }
}
