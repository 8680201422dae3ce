// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** What the client needs to create its copy of an entity: position and the type-specific data value. */
public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final double x;
    private final double y;
    private final double z;
    private final int data;

    public ClientboundAddEntityPacket(Entity entity) {
        this(entity, 0);
    }

    public ClientboundAddEntityPacket(Entity entity, int data) {
        this.x = entity.m_20185_();
        this.y = entity.m_20186_();
        this.z = entity.m_20189_();
        this.data = data;
    }

    public double m_131500_() { return x; }
    public double m_131501_() { return y; }
    public double m_131502_() { return z; }
    public int m_131509_() { return data; }
}
