/*
 * Sets up the mod's single SimpleChannel and the helpers that send on it. register binds eight
 * packet types to fixed ids and directions, each handled on the main thread. It has to run before
 * any send helper is used. The other methods each build one packet and choose its recipients: one
 * player, every listed player, the players tracking an entity plus the entity itself, or all
 * connected clients.
 */
package org.bridatro.powderedup.common.network;

import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.bridatro.powderedup.ServerConfig;
import org.bridatro.powderedup.common.disguise.DisguiseManager;
import org.bridatro.powderedup.common.item.DisguiseKitItem;

public final class ModNetworking {
    /**
     * Both sides compare this exact string, so it has to change whenever a packet id or wire
     * layout changes; otherwise mismatched builds would still connect.
     */
    private static final String PROTOCOL_VERSION = "6";

    /**
     * Each predicate accepts the other side only if it reports exactly PROTOCOL_VERSION. Any other
     * reported value, including the one for a side without this channel, is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("powderedup", "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    private ModNetworking() {
    }

    /**
     * Ids 0 to 7 are the wire discriminators. They must be unique and identical on both sides, so
     * add new packets with the next free id instead of renumbering.
     */
    public static void register() {
        // Only ids 0 and 4 are PLAY_TO_SERVER, and their handlers take the sender from the
        // context. The six PLAY_TO_CLIENT packets are all sent by the helpers further down.
        CHANNEL.messageBuilder(ChangeDetonatorChannelPacket.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ChangeDetonatorChannelPacket::encode)
                .decoder(ChangeDetonatorChannelPacket::decode)
                .consumerMainThread(ChangeDetonatorChannelPacket::handle)
                .add();

        CHANNEL.messageBuilder(SyncServerConfigPacket.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncServerConfigPacket::encode)
                .decoder(SyncServerConfigPacket::decode)
                .consumerMainThread(SyncServerConfigPacket::handle)
                .add();

        CHANNEL.messageBuilder(FlashbangVisualPacket.class, 2, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(FlashbangVisualPacket::encode)
                .decoder(FlashbangVisualPacket::decode)
                .consumerMainThread(FlashbangVisualPacket::handle)
                .add();

        CHANNEL.messageBuilder(OpenDisguiseKitPacket.class, 3, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenDisguiseKitPacket::encode)
                .decoder(OpenDisguiseKitPacket::decode)
                .consumerMainThread(OpenDisguiseKitPacket::handle)
                .add();

        CHANNEL.messageBuilder(ActivateDisguisePacket.class, 4, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ActivateDisguisePacket::encode)
                .decoder(ActivateDisguisePacket::decode)
                .consumerMainThread(ActivateDisguisePacket::handle)
                .add();

        CHANNEL.messageBuilder(SyncDisguiseStatePacket.class, 5, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncDisguiseStatePacket::encode)
                .decoder(SyncDisguiseStatePacket::decode)
                .consumerMainThread(SyncDisguiseStatePacket::handle)
                .add();

        CHANNEL.messageBuilder(FlashbangAudioPacket.class, 6, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(FlashbangAudioPacket::encode)
                .decoder(FlashbangAudioPacket::decode)
                .consumerMainThread(FlashbangAudioPacket::handle)
                .add();

        CHANNEL.messageBuilder(SyncNailCountPacket.class, 7, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncNailCountPacket::encode)
                .decoder(SyncNailCountPacket::decode)
                .consumerMainThread(SyncNailCountPacket::handle)
                .add();
    }

    /**
     * Sends the setting's value at the time of the call, so it must be sent again after the value
     * changes. The server overload below does this for everyone.
     */
    public static void syncServerConfig(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncServerConfigPacket(ServerConfig.isThrowPreviewingEnabled()));
    }

    public static void syncServerConfig(MinecraftServer server) {
        // Sends one packet per player in the server's player list.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            syncServerConfig(player);
        }
    }

    /**
     * The duration stays in ticks here; only the audio packet's handler later converts it to
     * seconds.
     */
    public static void showFlashbangVisual(ServerPlayer player, int durationTicks, float strength) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new FlashbangVisualPacket(durationTicks, strength));
    }

    public static void playFlashbangAudio(ServerPlayer player, int durationTicks, float strength) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new FlashbangAudioPacket(durationTicks, strength));
    }

    /**
     * Sends the entity's stored nail count (0 once cleared) to the players that see it, itself
     * included.
     */
    public static void syncNailCount(LivingEntity entity) {
        // The count is read from persistent data when this is called, so call it after each change
        // to the stored value.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                new SyncNailCountPacket(entity.m_19879_(), entity.getPersistentData().m_128451_("PowderedUpNailCount")));
    }

    public static void openDisguiseKit(ServerPlayer player, UUID kitId, List<DisguiseKitItem.DisguiseProfile> profiles) {
        // Each DisguiseProfile becomes an Entry holding its player id, name, charge, texture value
        // and texture signature, in that order.
        List<OpenDisguiseKitPacket.Entry> entries = profiles.stream()
                .map(profile -> new OpenDisguiseKitPacket.Entry(profile.playerId(), profile.name(), profile.charge(), profile.textureValue(), profile.textureSignature()))
                .toList();
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenDisguiseKitPacket(kitId, entries));
    }

    public static void syncDisguise(DisguiseManager.ActiveDisguise disguise) {
        // Goes to every connected client, not just nearby ones. The overload below sends the same
        // state to a single player.
        CHANNEL.send(PacketDistributor.ALL.noArg(), SyncDisguiseStatePacket.active(disguise));
    }

    public static void syncDisguise(ServerPlayer player, DisguiseManager.ActiveDisguise disguise) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), SyncDisguiseStatePacket.active(disguise));
    }

    public static void clearDisguise(UUID playerId) {
        // Clearing also goes to all clients and is identified by the player's UUID alone.
        CHANNEL.send(PacketDistributor.ALL.noArg(), SyncDisguiseStatePacket.inactive(playerId));
    }
}
