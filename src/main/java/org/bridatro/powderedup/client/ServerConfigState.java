/*
 * Holds the client's copy of whether throw previewing is allowed, which the setter updates and
 * callers query. It starts enabled and returns to enabled on logout, so a limit from one server
 * does not carry over to the next.
 */
package org.bridatro.powderedup.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "powderedup", value = Dist.CLIENT)
public final class ServerConfigState {
    /**
     * Volatile so a write on one thread is visible to reads on another without locking.
     */
    private static volatile boolean throwPreviewingEnabled = true;

    private ServerConfigState() {
    }

    public static boolean isThrowPreviewingEnabled() {
        return throwPreviewingEnabled;
    }

    public static void setThrowPreviewingEnabled(boolean enabled) {
        throwPreviewingEnabled = enabled;
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        throwPreviewingEnabled = true;
    }
}
