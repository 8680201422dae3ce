// Stand-in for the Forge mod launcher's transforming class loader (not served by any registry here), written from the mod's calls.
package host.boot;

import java.io.IOException;
import java.io.InputStream;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/** Defines the game's, the mod's and the tests' classes itself, each woven by Mixin; libraries come from the parent. */
public class GameLoader extends ClassLoader {
    static { registerAsParallelCapable(); }

    private static final String[] PARENT = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.xml.", "org.w3c.",
            "org.spongepowered.", "org.objectweb.asm.", "com.google.", "org.junit.", "org.opentest4j.", "org.apiguardian.",
            "org.apache.maven.", "org.slf4j.", "io.netty.", "org.joml.", "net.jodah.typetools.", "org.jetbrains.",
            "org.intellij.", "org.jspecify.", "host.boot."};

    public static GameLoader instance;
    private final IMixinTransformer transformer;

    GameLoader(ClassLoader parent, IMixinTransformer transformer) {
        super("game", parent);
        this.transformer = transformer;
    }

    static boolean delegated(String name) {
        for (String prefix : PARENT) if (name.startsWith(prefix)) return true;
        return false;
    }

    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (delegated(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = bytes(name);
                if (bytes == null) bytes = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
                if (bytes == null) return super.loadClass(name, resolve);
                bytes = transformer.transformClassBytes(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    /** The untransformed bytes of a class on the class path, or null. */
    static byte[] bytes(String name) {
        try (InputStream in = MixinHost.parent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
