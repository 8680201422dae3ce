// Stand-in for the Forge mod launcher's Mixin platform agent (not served by any registry here), written from the mod's calls.
package host.boot;

import java.util.Collection;
import java.util.List;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;

/** Gives Mixin the side: the integrated run is the client. */
public class HostAgent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
    public static String side = "CLIENT";

    public void init() {}
    public String getSideName() { return side; }
    public Collection<IContainerHandle> getMixinContainers() { return List.of(); }
}
