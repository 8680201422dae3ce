/*
 * A server-to-client message that starts the flashbang visual effect, using the same duration and
 * strength layout as FlashbangAudioPacket. handle runs FlashbangVisualHandler.trigger only on the
 * client dist. Unlike the audio packet, it passes the duration on unchanged, in ticks.
 */
package org.bridatro.powderedup.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.bridatro.powderedup.client.FlashbangVisualHandler;

public record FlashbangVisualPacket(int durationTicks, float strength) {
    public static void encode(FlashbangVisualPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.durationTicks);
        buffer.writeFloat(packet.strength);
    }

    public static FlashbangVisualPacket decode(FriendlyByteBuf buffer) {
        return new FlashbangVisualPacket(buffer.m_130242_(), buffer.readFloat());
    }

    public static void handle(FlashbangVisualPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> FlashbangVisualHandler.trigger(packet.durationTicks, packet.strength));
    }
}
