// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The client's copy of the world: a client-side level with its connection (the tab list); particles and local
 * sounds added to it go to the particle engine and the sound manager. Blocks and light are read from the
 * integrated server's level; entities and block entities are copies that {@link #receive} keeps up to date.
 */
public class ClientLevel extends Level {
    private static final double TRACKING_RANGE = 128.0;
    private final Minecraft minecraft;
    public final ClientPacketListener connection = new ClientPacketListener();
    private final Set<Entity> copies = new HashSet<>();
    private ServerLevel server;
    private int packetsRead;

    public ClientLevel(Minecraft minecraft) {
        super(Level.f_46428_, true);
        this.minecraft = minecraft;
    }

    /** Adds a player entity and lists it in the tab list. */
    public void m_104630_(int id, AbstractClientPlayer player) {
        // The id argument is unused; the game adds the player under that id and fills the tab list
        // from player info packets instead.
        if (connection.m_104949_(player.m_20148_()) == null) {
            connection.addPlayer(player.m_36316_());
        }
        m_7967_(player);
    }

    /**
     * What the server sends each tick, applied before the client ticks: the own player's place, look, sneaking and
     * inventory; each entity within tracking range (added with its spawn packet and owner, moved, synched data,
     * equipment and item use, removed); block entities (made from their update tag) and the packets sent to the
     * own player (block entity data, particles).
     */
    public void receive() {
        MinecraftServer current = ServerLifecycleHooks.getCurrentServer();
        LocalPlayer local = minecraft.f_91074_;
        server = null;
        if (current == null || local == null) return;
        for (ServerLevel level : current.m_129785_()) if (level.m_46472_() == m_46472_()) server = level;
        ServerPlayer self = current.m_6846_().m_11259_(local.m_20148_());
        if (server == null || self == null) return;
        // The game leaves the own player's movement and look to the client and corrects them only
        // by teleport packets; this copies them on every call.
        if (!local.m_20182_().equals(self.m_20182_())) local.m_6034_(self.m_20185_(), self.m_20186_(), self.m_20189_());
        local.m_146922_(self.m_146908_());
        local.m_146926_(self.m_146909_());
        local.m_20260_(self.m_6144_());
        for (int slot = 0; slot < self.m_150109_().m_6643_(); slot++) {
            ItemStack stack = self.m_150109_().m_8020_(slot);
            if (!ItemStack.m_41746_(stack, local.m_150109_().m_8020_(slot))) local.m_150109_().m_6836_(slot, stack.m_41777_());
        }
        local.m_150109_().f_35977_ = self.m_150109_().f_35977_;
        Set<UUID> seen = new HashSet<>();
        for (Entity from : server.getAllEntities()) {
            if (from.m_213877_() || from == self || !tracks(self, from)) continue;
            seen.add(from.m_20148_());
            Entity copy = getEntityByUuid(from.m_20148_());
            if (copy == null) copy = spawn(from);
            if (copy != null) update(from, copy);
        }
        for (Entity copy : List.copyOf(copies)) {
            if (!seen.contains(copy.m_20148_()) || copy.m_213877_()) {
                copies.remove(copy);
                copy.m_142687_(Entity.RemovalReason.DISCARDED);
                entityRemoved(copy);
            }
        }
        Map<BlockPos, BlockEntity> serverBlockEntities = new HashMap<>();
        for (BlockEntity from : server.getAllBlockEntities()) {
            BlockPos pos = from.m_58899_();
            // The game sends block entities along with each chunk in view distance, not by their
            // distance from the player.
            if (self.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) > TRACKING_RANGE * TRACKING_RANGE) continue;
            serverBlockEntities.put(pos, from);
            BlockEntity copy = m_7702_(pos);
            if (copy == null || copy.m_58903_() != from.m_58903_()) {
                copy = from.m_58903_().m_155264_(pos, from.m_58900_());
                m_151523_(copy);
                copy.handleUpdateTag(from.m_5995_());
            }
        }
        for (BlockEntity copy : getAllBlockEntities()) {
            if (!serverBlockEntities.containsKey(copy.m_58899_())) m_46747_(copy.m_58899_());
        }
        List<Packet<?>> packets = self.f_8906_.sentPackets;
        if (packetsRead > packets.size()) packetsRead = 0;
        for (; packetsRead < packets.size(); packetsRead++) handle(packets.get(packetsRead));
    }

    /** Whether the viewer's client has the entity: within the tracking range of it. */
    public static boolean tracks(Entity viewer, Entity entity) {
        // The game uses each entity type's own tracking range, capped by view distance and
        // measured horizontally, rather than one 128-block sphere.
        return viewer.m_20280_(entity) <= TRACKING_RANGE * TRACKING_RANGE;
    }

    private Entity spawn(Entity from) {
        Entity copy = from instanceof ServerPlayer player ? new RemotePlayer(this, player.m_36316_()) : from.m_6095_().m_20615_(this);
        if (copy == null) return null;
        copy.m_20084_(from.m_20148_());
        copy.m_20234_(from.m_19879_());
        if (from.m_5654_() instanceof ClientboundAddEntityPacket packet) copy.m_141965_(packet);
        copy.m_7678_(from.m_20185_(), from.m_20186_(), from.m_20189_(), from.m_146908_(), from.m_146909_());
        if (from instanceof Projectile projectile && projectile.m_19749_() != null && copy instanceof Projectile copied) {
            copied.m_5602_(getEntityByUuid(projectile.m_19749_().m_20148_()));
        }
        copy.m_20088_().m_135356_(from.m_20088_().packAll());
        if (copy instanceof RemotePlayer player) {
            m_104630_(player.m_19879_(), player);
        } else if (!m_7967_(copy)) {
            return null;
        }
        copies.add(copy);
        return copy;
    }

    private static void update(Entity from, Entity copy) {
        if (!copy.m_20182_().equals(from.m_20182_())) copy.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
        copy.m_146922_(from.m_146908_());
        copy.m_146926_(from.m_146909_());
        copy.m_20256_(from.m_20184_());
        copy.m_20260_(from.m_6144_());
        List<SynchedEntityData.DataValue<?>> values = from.m_20088_().packAll();
        List<SynchedEntityData.DataValue<?>> current = copy.m_20088_().packAll();
        for (int i = 0; i < values.size(); i++) {
            Object a = values.get(i).value(), b = i < current.size() ? current.get(i).value() : null;
            boolean same = a instanceof ItemStack x && b instanceof ItemStack y ? ItemStack.m_41746_(x, y) : Objects.equals(a, b);
            if (!same) copy.m_20088_().m_135356_(List.of(values.get(i)));
        }
        if (from instanceof LivingEntity living && copy instanceof LivingEntity copied) {
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (!ItemStack.m_41746_(copied.m_6844_(slot), living.m_6844_(slot))) copied.m_8061_(slot, living.m_6844_(slot).m_41777_());
            }
            if (living.m_6117_() && !copied.m_6117_()) copied.m_6672_(living.m_7655_());
            else if (!living.m_6117_() && copied.m_6117_()) copied.m_5810_();
        }
    }

    /**
     * Only these two packet kinds take effect; the game's packet listener handles every kind sent
     * to the player.
     */
    private void handle(Packet<?> packet) {
        if (packet instanceof ClientboundBlockEntityDataPacket data) {
            BlockEntity blockEntity = m_7702_(data.m_131704_());
            // The game passes its network connection here, not null.
            if (blockEntity != null) blockEntity.onDataPacket(null, data);
        } else if (packet instanceof ClientboundLevelParticlesPacket particles) {
            double x = particles.x(), y = particles.y(), z = particles.z(), speed = particles.maxSpeed();
            if (particles.count() == 0) {
                m_7106_(particles.options(), x, y, z, speed * particles.xDist(), speed * particles.yDist(), speed * particles.zDist());
            }
            for (int i = 0; i < particles.count(); i++) {
                m_7106_(particles.options(), x + f_46441_.m_188583_() * particles.xDist(), y + f_46441_.m_188583_() * particles.yDist(),
                        z + f_46441_.m_188583_() * particles.zDist(), f_46441_.m_188583_() * speed, f_46441_.m_188583_() * speed,
                        f_46441_.m_188583_() * speed);
            }
        }
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return server != null ? server.m_8055_(pos) : super.m_8055_(pos);
    }

    @Override
    public int m_46803_(BlockPos pos) {
        return server != null ? server.m_46803_(pos) : super.m_46803_(pos);
    }

    public Iterable<Entity> m_104735_() {
        return getAllEntities();
    }

    public List<BlockEntity> blockEntitiesForRendering() {
        return getAllBlockEntities();
    }

    /** As in the game, the client plays a sound aimed at its own player (the server sends it to the others). */
    @Override
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        super.m_6263_(except, x, y, z, sound, source, volume, pitch);
        if (except != null && except == minecraft.f_91074_) {
            m_7785_(x, y, z, sound, source, volume, pitch, false);
        }
    }

    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        super.m_7785_(x, y, z, sound, source, volume, pitch, distanceDelay);
        // Plays at once even when distanceDelay is set; the game delays distant sounds by their
        // distance from the camera.
        minecraft.m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, RandomSource.m_216327_(), x, y, z));
    }

    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        super.m_7106_(options, x, y, z, dx, dy, dz);
        // Goes straight to the particle engine; the game's level renderer first drops particles
        // far from the camera and thins them by the particles setting.
        minecraft.particleEngine.createParticle(options, x, y, z, dx, dy, dz);
    }
}
