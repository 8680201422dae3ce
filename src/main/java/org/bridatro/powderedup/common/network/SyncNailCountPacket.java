package org.bridatro.powderedup.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.bridatro.powderedup.client.renderer.layer.NailLayer;

/**
 * Carries the server's stuck-nail count of one entity, by entity id, to the client.
 */
public record SyncNailCountPacket(int entityId, int count) {
    public static void encode(SyncNailCountPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.entityId);
        buffer.m_130130_(packet.count);
    }

    public static SyncNailCountPacket decode(FriendlyByteBuf buffer) {
        return new SyncNailCountPacket(buffer.m_130242_(), buffer.m_130242_());
    }

    public static void handle(SyncNailCountPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        // Runs only on the client dist.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> NailLayer.setStuck(packet.entityId, packet.count));
    }
}
