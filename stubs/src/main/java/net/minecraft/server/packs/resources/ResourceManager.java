// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;
import java.util.stream.Stream;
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

    /** Every <root>/<ns>/<kind>/<path>.json on the class path, by ns:path, in id order. */
    static Map<ResourceLocation, JsonObject> listJson(String root, String kind) {
        ClassLoader loader = ResourceManager.class.getClassLoader();
        TreeSet<String> files = new TreeSet<>();
        Map<ResourceLocation, JsonObject> jsons = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(loader.getResources(root + "/"))) {
                if ("file".equals(url.getProtocol())) {
                    Path base = Paths.get(url.toURI());
                    try (Stream<Path> walk = Files.walk(base)) {
                        walk.filter(Files::isRegularFile).forEach(p -> files.add(root + "/" + base.relativize(p).toString().replace('\\', '/')));
                    }
                } else if (url.openConnection() instanceof JarURLConnection jar) {
                    jar.getJarFile().stream().forEach(e -> files.add(e.getName()));
                }
            }
            for (String file : files) {
                String[] parts = file.split("/", 4);
                if (parts.length < 4 || !parts[0].equals(root) || !parts[2].equals(kind) || !file.endsWith(".json")) continue;
                // A name with a character outside [a-z0-9_.-/] throws here, which aborts the whole
                // listing, where Minecraft skips that file with a warning.
                ResourceLocation id = new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5));
                try (Reader reader = new InputStreamReader(loader.getResource(file).openStream(), StandardCharsets.UTF_8)) {
                    // A file that fails to parse ends the whole listing with
                    // IllegalStateException, where Minecraft logs that one file and goes on.
                    jsons.put(id, JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + root + "/*/" + kind, e);
        }
        return jsons;
    }
}
