// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.server;

import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Stream;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import org.slf4j.Logger;

/** The advancements of data/<ns>/advancements/<path>.json on the class path; one that fails to parse is logged and left out. */
public class ServerAdvancementManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    public static ServerAdvancementManager loadFromClassPath() {
        ServerAdvancementManager manager = new ServerAdvancementManager();
        ClassLoader loader = ServerAdvancementManager.class.getClassLoader();
        for (String file : listFiles(loader)) {
            String[] parts = file.split("/", 4);
            if (parts.length < 4 || !parts[2].equals("advancements") || !file.endsWith(".json")) continue;
            ResourceLocation id = new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5));
            try (Reader reader = new InputStreamReader(loader.getResource(file).openStream(), StandardCharsets.UTF_8)) {
                manager.advancements.put(id, Advancement.fromJson(id, JsonParser.parseReader(reader).getAsJsonObject()));
            } catch (Exception e) {
                LOGGER.error("Parsing error loading custom advancement {}: {}", id, e.getMessage());
            }
        }
        return manager;
    }

    private static Collection<String> listFiles(ClassLoader loader) {
        TreeSet<String> files = new TreeSet<>();
        try {
            for (URL root : Collections.list(loader.getResources("data/"))) {
                if ("file".equals(root.getProtocol())) {
                    Path base = Paths.get(root.toURI());
                    try (Stream<Path> walk = Files.walk(base)) {
                        walk.filter(Files::isRegularFile).forEach(p -> files.add("data/" + base.relativize(p).toString().replace('\\', '/')));
                    }
                } else if (root.openConnection() instanceof JarURLConnection jar) {
                    jar.getJarFile().stream().forEach(e -> files.add(e.getName()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list advancements", e);
        }
        return files;
    }

    public Collection<Advancement> getAllAdvancements() {
        return advancements.values();
    }

    public Advancement getAdvancement(ResourceLocation id) {
        return advancements.get(id);
    }
}
