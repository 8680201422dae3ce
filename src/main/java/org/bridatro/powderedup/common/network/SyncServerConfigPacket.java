/*
 * Sends the server's throw-previewing flag to clients as a single boolean, and on the client
 * handle passes it to ServerConfigState.setThrowPreviewingEnabled. DistExecutor runs the lambda
 * only on Dist.CLIENT, so handle does nothing elsewhere.
 */
package org.bridatro.powderedup.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.bridatro.powderedup.client.ServerConfigState;

public record SyncServerConfigPacket(boolean throwPreviewingEnabled) {
    public static void encode(SyncServerConfigPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.throwPreviewingEnabled);
    }

    public static SyncServerConfigPacket decode(FriendlyByteBuf buffer) {
        return new SyncServerConfigPacket(buffer.readBoolean());
    }

    public static void handle(SyncServerConfigPacket packet, Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ServerConfigState.setThrowPreviewingEnabled(packet.throwPreviewingEnabled));
    }
}
