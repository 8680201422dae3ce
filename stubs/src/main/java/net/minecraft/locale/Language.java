// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** en_us translations, read from every assets/<namespace>/lang/en_us.json on the class path. */
public abstract class Language {
    private static volatile Language instance;

    public static Language m_128107_() {
        if (instance == null) {
            synchronized (Language.class) {
                // Unlike Minecraft, whose default instance reads only the vanilla en_us file, this
                // merges every namespace's en_us.json in alphabetical order of namespace, so a
                // later file wins on a duplicate key; values are kept as written, without
                // vanilla's rewrite of %d and %f tokens to %s.
                if (instance == null) instance = fromMap(loadClassPath());
            }
        }
        return instance;
    }

    public abstract String m_118919_(String key, String fallback);

    public abstract boolean m_6722_(String key);

    public String m_6834_(String key) { return m_118919_(key, key); }

    public static Language fromMap(Map<String, String> map) {
        return new Language() {
            public String m_118919_(String key, String fallback) { return map.getOrDefault(key, fallback); }
            public boolean m_6722_(String key) { return map.containsKey(key); }
        };
    }

    private static Map<String, String> loadClassPath() {
        Map<String, String> map = new HashMap<>();
        ClassLoader loader = Language.class.getClassLoader();
        try {
            TreeSet<String> namespaces = new TreeSet<>();
            for (URL root : Collections.list(loader.getResources("assets/"))) {
                if ("file".equals(root.getProtocol())) {
                    File[] dirs = new File(root.toURI()).listFiles(File::isDirectory);
                    if (dirs != null) for (File d : dirs) namespaces.add(d.getName());
                } else if (root.openConnection() instanceof JarURLConnection jar) {
                    JarFile file = jar.getJarFile();
                    for (Enumeration<JarEntry> en = file.entries(); en.hasMoreElements(); ) {
                        String[] parts = en.nextElement().getName().split("/");
                        if (parts.length > 1 && parts[0].equals("assets")) namespaces.add(parts[1]);
                    }
                }
            }
            for (String ns : namespaces) {
                for (URL url : Collections.list(loader.getResources("assets/" + ns + "/lang/en_us.json"))) {
                    try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                            map.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load language files", e);
        }
        return map;
    }
}
