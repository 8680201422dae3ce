// Stand-in for Forge's mod loader (not served by any registry here), written from the mod's calls.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.registry.EmiRecorder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.library.JeiRecorder;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.impl.Tooltip;
import snownee.jade.impl.WailaClientRegistration;

/** Does for the mod what Forge does: reads mods.toml, finds @Mod and the event subscribers, constructs the mod, posts the loading events. */
public final class ModLoader {
    static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    public static String modId;
    public static IEventBus modBus;

    public static void load() throws Exception {
        URL toml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("META-INF/mods.toml not found on the class path");
        String text;
        try (InputStream in = toml.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only the first [[mods]] entry's modId is taken, found by a pattern rather than a TOML
        // parser, so a file that declares several mods loads just one, unlike Forge, which loads
        // every mod the file declares.
        Matcher m = Pattern.compile("\\[\\[mods]][^\\[]*?modId\\s*=\\s*\"([^\"]+)\"").matcher(text);
        if (!m.find()) throw new IllegalStateException("mods.toml names no mod");
        modId = m.group(1);

        List<ClassNode> classes = scan(toml);
        String modClass = null;
        List<ClassNode> subscribers = new ArrayList<>();
        for (ClassNode node : classes) {
            AnnotationNode a = annotation(node, MOD);
            if (a != null && modId.equals(value(a, "value"))) modClass = node.name.replace('/', '.');
            if (annotation(node, SUBSCRIBER) != null) subscribers.add(node);
        }
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");

        ClassLoader loader = ModLoader.class.getClassLoader();
        modBus = FMLJavaModLoadingContext.begin(modId).getModEventBus();
        Class.forName(modClass, true, loader).getDeclaredConstructor().newInstance();
        for (ClassNode node : subscribers) {
            AnnotationNode a = annotation(node, SUBSCRIBER);
            Object owner = value(a, "modid");
            if (owner != null && !"".equals(owner) && !modId.equals(owner)) continue;
            if (!dists(a).contains(Dist.CLIENT.name())) continue; // the integrated run is the client side
            String[] bus = (String[]) value(a, "bus");
            IEventBus target = bus != null && "MOD".equals(bus[1]) ? modBus : MinecraftForge.EVENT_BUS;
            target.register(Class.forName(node.name.replace('/', '.'), true, loader));
        }

        RegisterEvent.postAll(modBus);
        post(new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS));
        // Every config type, server configs included, is loaded here at startup, whereas Forge
        // loads server configs only when a world's server starts.
        for (ModConfig.Type type : ModConfig.Type.values())
            for (ModConfig config : ModLoadingContext.get().getConfigs()) if (config.getType() == type) config.load();
        post(new FMLCommonSetupEvent());
        post(new FMLClientSetupEvent());
        clientEvents();
        recipeViewers(classes, loader);
    }

    /**
     * The recipe viewers' plugins (JEI by plugin id, EMI in order) and Jade's (all into one registration), run as those
     * mods run them on the client; jadeLines are the lines of Jade's overlay in the last frame (none when it shows nothing).
     */
    public static final Map<ResourceLocation, JeiRecorder> jei = new LinkedHashMap<>();
    public static final List<EmiRecorder> emi = new ArrayList<>();
    public static final WailaClientRegistration jade = new WailaClientRegistration();
    public static List<String> jadeLines = List.of();

    static void recipeViewers(List<ClassNode> classes, ClassLoader loader) throws Exception {
        for (ClassNode node : classes) {
            boolean isJei = annotation(node, "Lmezz/jei/api/JeiPlugin;") != null, isEmi = annotation(node, "Ldev/emi/emi/api/EmiEntrypoint;") != null;
            boolean isJade = annotation(node, "Lsnownee/jade/api/WailaPlugin;") != null;
            if (!isJei && !isEmi && !isJade) continue;
            Object plugin = Class.forName(node.name.replace('/', '.'), true, loader).getDeclaredConstructor().newInstance();
            if (isJei) jei.put(((IModPlugin) plugin).getPluginUid(), JeiRecorder.load((IModPlugin) plugin));
            if (isEmi) emi.add(EmiRecorder.load((EmiPlugin) plugin));
            if (isJade) jade.load((IWailaPlugin) plugin);
        }
        MinecraftForge.EVENT_BUS.addListener(ModLoader::jadeOverlay);
    }

    /** Jade's overlay, drawn over each frame: the tooltip of the entity the client's player looks at. */
    static void jadeOverlay(RenderLevelStageEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL || mc.f_91074_ == null) return;
        Tooltip tooltip = jade.overlay(mc.f_91074_, event.getPartialTick());
        jadeLines = tooltip == null ? List.of() : tooltip.strings();
    }

    /** The client's mod-bus events, in the order the client's resource load posts them. */
    static void clientEvents() {
        post(new EntityRenderersEvent.RegisterLayerDefinitions());
        post(new EntityRenderersEvent.RegisterRenderers());
        post(new EntityRenderersEvent.AddLayers());
        post(new ModelEvent.RegisterAdditional());
        post(new RegisterParticleProvidersEvent());
        post(new RegisterShadersEvent());
    }

    static void post(Event event) {
        modBus.post(event);
    }

    @SuppressWarnings("unchecked")
    static List<String> dists(AnnotationNode a) {
        Object v = value(a, "value");
        if (v == null) return List.of(Dist.CLIENT.name(), Dist.DEDICATED_SERVER.name());
        List<String> out = new ArrayList<>();
        for (Object e : (List<Object>) v) out.add(((String[]) e)[1]);
        return out;
    }

    static Object value(AnnotationNode a, String key) {
        if (a.values == null) return null;
        for (int i = 0; i < a.values.size(); i += 2) if (key.equals(a.values.get(i))) return a.values.get(i + 1);
        return null;
    }

    static AnnotationNode annotation(ClassNode node, String desc) {
        if (node.visibleAnnotations != null) for (AnnotationNode a : node.visibleAnnotations) if (desc.equals(a.desc)) return a;
        return null;
    }

    /** Reads (without loading) every class of the mod: org/bridatro under the class-path root that holds mods.toml. */
    static List<ClassNode> scan(URL toml) throws IOException {
        String s = toml.toString();
        Path root;
        FileSystem jar = null;
        if (s.startsWith("jar:")) {
            jar = FileSystems.newFileSystem(URI.create(s.substring(0, s.indexOf("!/"))), Map.of());
            root = jar.getPath("/");
        } else {
            root = Path.of(URI.create(s)).getParent().getParent();
        }
        List<ClassNode> out = new ArrayList<>();
        // Only classes under this one package are read for annotations, whereas Forge scans every
        // class in the mod file.
        Path base = root.resolve("org/bridatro");
        if (Files.isDirectory(base)) {
            try (Stream<Path> files = Files.walk(base)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class")).sorted()::iterator) {
                    ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(p)).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                    out.add(node);
                }
            }
        }
        if (jar != null) jar.close();
        return out;
    }
}
