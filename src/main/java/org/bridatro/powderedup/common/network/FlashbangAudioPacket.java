/*
 * A server-to-client message that starts the flashbang audio effect with a duration in ticks and a
 * strength. encode writes the duration first and then the strength, and decode reads them back in
 * that order. handle runs only on the client dist and converts the duration to seconds before
 * calling FlashbangAudioHandler.trigger.
 */
package org.bridatro.powderedup.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.bridatro.powderedup.client.sound.FlashbangAudioHandler;

public record FlashbangAudioPacket(int durationTicks, float strength) {
    public static void encode(FlashbangAudioPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.durationTicks);
        buffer.writeFloat(packet.strength);
    }

    public static FlashbangAudioPacket decode(FriendlyByteBuf buffer) {
        return new FlashbangAudioPacket(buffer.m_130242_(), buffer.readFloat());
    }

    public static void handle(FlashbangAudioPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        // Dividing by 20 converts game ticks to seconds; for example, 60 ticks become 3.0 seconds.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> FlashbangAudioHandler.trigger(packet.durationTicks / 20.0F, packet.strength));
    }
}
