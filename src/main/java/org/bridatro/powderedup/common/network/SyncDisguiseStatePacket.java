/*
 * Mirrors one player's disguise state to clients. active builds the packet from a
 * DisguiseManager.ActiveDisguise and inactive builds it from a player id alone. handle passes the
 * decoded packet to DisguiseClientHandler.applyState only on the client. The wire form always
 * holds the player id and the active flag; the target, name, textures and mode follow only for
 * active packets.
 */
package org.bridatro.powderedup.common.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.bridatro.powderedup.client.DisguiseClientHandler;
import org.bridatro.powderedup.common.disguise.DisguiseManager;
import org.bridatro.powderedup.common.disguise.DisguiseMode;

public record SyncDisguiseStatePacket(
        UUID playerId,
        boolean active,
        UUID targetId,
        String targetName,
        String textureValue,
        String textureSignature,
        DisguiseMode mode) {

    public static SyncDisguiseStatePacket active(DisguiseManager.ActiveDisguise disguise) {
        return new SyncDisguiseStatePacket(
                disguise.playerId(),
                true,
                disguise.targetId(),
                disguise.targetName(),
                disguise.textureValue(),
                disguise.textureSignature(),
                disguise.mode());
    }

    public static SyncDisguiseStatePacket inactive(UUID playerId) {
        // encode never writes the placeholder target, the empty strings or NAME mode. decode
        // rebuilds them through this same method, so an inactive packet decodes equal to the one
        // that was sent.
        return new SyncDisguiseStatePacket(playerId, false, new UUID(0, 0), "", "", "", DisguiseMode.NAME);
    }

    public static void encode(SyncDisguiseStatePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.playerId);
        buffer.writeBoolean(packet.active);
        // Inactive packets end after the flag. The readBoolean branch in decode must match this,
        // or it would read the next packet's bytes as fields.
        if (!packet.active) {
            return;
        }

        buffer.m_130077_(packet.targetId);
        buffer.m_130070_(packet.targetName);
        buffer.m_130070_(packet.textureValue);
        buffer.m_130070_(packet.textureSignature);
        // The mode is written last and read last by decode; moving it in one method without the
        // other shifts every later read.
        buffer.m_130068_(packet.mode);
    }

    public static SyncDisguiseStatePacket decode(FriendlyByteBuf buffer) {
        UUID playerId = buffer.m_130259_();
        if (!buffer.readBoolean()) {
            return inactive(playerId);
        }

        return new SyncDisguiseStatePacket(
                playerId,
                true,
                buffer.m_130259_(),
                buffer.m_130136_(16),
                buffer.m_130136_(Short.MAX_VALUE),
                buffer.m_130136_(Short.MAX_VALUE),
                buffer.m_130066_(DisguiseMode.class));
    }

    public static void handle(SyncDisguiseStatePacket packet, Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> DisguiseClientHandler.applyState(packet));
    }
}
