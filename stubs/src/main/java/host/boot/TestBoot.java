// Stand-in for Forge's test/launch bootstrap for JUnit (not served by any registry here): boots the host's game once per test JVM.
package host.boot;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Boots the mod once per test JVM and lets JUnit load the test classes through the game loader. */
public class TestBoot implements LauncherSessionListener {
    private ClassLoader previous;

    public void launcherSessionOpened(LauncherSession session) {
        previous = Thread.currentThread().getContextClassLoader();
        ClassLoader loader = Launcher.boot();
        Thread.currentThread().setContextClassLoader(loader);
        try {
            Class.forName("host.Game", true, loader).getMethod("boot").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("boot failed", e.getCause() != null ? e.getCause() : e);
        }
    }

    public void launcherSessionClosed(LauncherSession session) {
        Thread.currentThread().setContextClassLoader(previous);
    }
}
