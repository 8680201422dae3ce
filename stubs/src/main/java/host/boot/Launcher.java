// Stand-in for the Forge mod launcher (not served by any registry here), written from the mod's calls.
package host.boot;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;

/**
 * Starts the game: Mixin with the mod's configs, the transforming loader, then host.Game inside it.
 * Arguments: player names (one "Dev" by default) and optionally {@code --target <class> [args...]}.
 */
public class Launcher {
    public static void main(String[] args) throws Exception {
        ClassLoader loader = boot();
        Thread.currentThread().setContextClassLoader(loader);
        Class.forName("host.Game", true, loader).getMethod("launch", String[].class).invoke(null, (Object) args);
    }

    /** Sets up Mixin and the loader once per JVM; the mixin configs are named in META-INF/mods.toml. */
    public static synchronized GameLoader boot() {
        if (GameLoader.instance != null) return GameLoader.instance;
        System.setProperty("mixin.debug.strict.targets", "true"); // a missing target class fails too
        MixinBootstrap.init();
        for (String config : mixinConfigs()) Mixins.addConfiguration(config);
        List<Config> configs = new ArrayList<>(Mixins.getConfigs());
        MixinHost.phases.accept(Phase.DEFAULT);
        GameLoader loader = new GameLoader(MixinHost.parent(), MixinHost.factory.createTransformer());
        try {
            // The first class selects the configs; then every target is woven now, so a missing member fails the start.
            Class.forName("host.Game", false, loader);
            for (Config config : configs)
                for (String target : config.getConfig().getTargets()) Class.forName(target, false, loader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Mixin target missing: " + e.getMessage(), e);
        }
        return GameLoader.instance = loader;
    }

    static List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        try {
            var urls = MixinHost.parent().getResources("META-INF/mods.toml");
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    String toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    Matcher m = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"").matcher(toml);
                    while (m.find()) configs.add(m.group(1));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return configs;
    }
}
