/*
 * Carries a disguise kit's id and a bounded list of player entries, and on the client hands the
 * decoded packet to DisguiseClientHandler.openKit. encode and decode must handle the same fields
 * in the same order: kit id, entry count, then for each entry the player id, name, charge and the
 * two texture strings. A change to Entry needs matching edits in both methods.
 */
package org.bridatro.powderedup.common.network;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.bridatro.powderedup.client.DisguiseClientHandler;

public record OpenDisguiseKitPacket(UUID kitId, List<Entry> entries) {
    /**
     * decode checks this bound before it allocates the list, so a count such as 1000 is rejected
     * with a DecoderException instead of sizing an ArrayList and looping that many times; encode
     * does not check it.
     */
    private static final int MAX_ENTRIES = 128;

    public record Entry(UUID playerId, String name, int charge, String textureValue, String textureSignature) {
    }

    public static void encode(OpenDisguiseKitPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.kitId);
        buffer.m_130130_(packet.entries.size());
        for (Entry entry : packet.entries) {
            buffer.m_130077_(entry.playerId);
            buffer.m_130070_(entry.name);
            buffer.m_130130_(entry.charge);
            buffer.m_130070_(entry.textureValue);
            buffer.m_130070_(entry.textureSignature);
        }
    }

    public static OpenDisguiseKitPacket decode(FriendlyByteBuf buffer) {
        UUID kitId = buffer.m_130259_();
        int entryCount = buffer.m_130242_();
        if (entryCount < 0 || entryCount > MAX_ENTRIES) {
            throw new DecoderException("Disguise kit entry count out of range: " + entryCount);
        }

        List<Entry> entries = new ArrayList<>(entryCount);
        for (int i = 0; i < entryCount; i++) {
            entries.add(new Entry(buffer.m_130259_(), buffer.m_130136_(16), buffer.m_130242_(), buffer.m_130136_(Short.MAX_VALUE), buffer.m_130136_(Short.MAX_VALUE)));
        }

        return new OpenDisguiseKitPacket(kitId, entries);
    }

    public static void handle(OpenDisguiseKitPacket packet, Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> DisguiseClientHandler.openKit(packet));
    }
}
