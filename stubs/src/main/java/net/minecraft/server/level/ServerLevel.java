// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player && !player.m_213877_()) {
                players.add(player);
            }
        }
        return players;
    }

    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> predicate) {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer player : m_6907_()) {
            if (predicate.test(player)) {
                players.add(player);
            }
        }
        return players;
    }

    @Nullable
    public Entity m_8791_(UUID id) {
        return getEntityByUuid(id);
    }

    public boolean m_8834_(ServerPlayer player) {
        return m_7967_(player);
    }

    /** Records the particles and sends them to each player within 32 blocks; returns how many were told. */
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        record(particles, new SpawnedParticle(options, x, y, z, count, dx, dy, dz, speed));
        int told = 0;
        for (ServerPlayer player : m_6907_()) {
            // Distance here is measured from the player's exact position, while Minecraft measures
            // from the center of the player's block.
            if (player.m_20275_(x, y, z) < 1024.0) {
                player.f_8906_.m_9829_(new ClientboundLevelParticlesPacket(options, x, y, z, dx, dy, dz, speed, count));
                told++;
            }
        }
        return told;
    }

    /** Sends the block entity's update packet, if it has one, to every player. */
    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // Minecraft instead marks the position changed in the chunk source, and later sends the
        // block update and any block entity packet only to players tracking that chunk.
        BlockEntity blockEntity = m_7702_(pos);
        Packet<?> packet = blockEntity == null ? null : blockEntity.m_58483_();
        if (packet != null) {
            for (ServerPlayer player : m_6907_()) {
                player.f_8906_.m_9829_(packet);
            }
        }
    }
}
