// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;

/** Particles the server level sends to a player near them; the client spreads count of them (or one moving one). */
public record ClientboundLevelParticlesPacket(ParticleOptions options, double x, double y, double z, double xDist, double yDist,
        double zDist, double maxSpeed, int count) implements Packet<ClientGamePacketListener> {
}
