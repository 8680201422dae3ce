// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The client's copy of the world: a client-side level with its connection (the tab list); particles and local
 * sounds added to it go to the particle engine and the sound manager.
 */
public class ClientLevel extends Level {
    private final Minecraft minecraft;
    public final ClientPacketListener connection = new ClientPacketListener();

    public ClientLevel(Minecraft minecraft) {
        super(Level.f_46428_, true);
        this.minecraft = minecraft;
    }

    /** Adds a player entity and lists it in the tab list. */
    public void m_104630_(int id, AbstractClientPlayer player) {
        if (connection.m_104949_(player.m_20148_()) == null) {
            connection.addPlayer(player.m_36316_());
        }
        m_7967_(player);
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
        minecraft.m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, RandomSource.m_216327_(), x, y, z));
    }

    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        super.m_7106_(options, x, y, z, dx, dy, dz);
        minecraft.particleEngine.createParticle(options, x, y, z, dx, dy, dz);
    }
}
