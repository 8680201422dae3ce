// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

/** The players logged in to the server, in log-in order, and who is an operator. */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_36316_().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public void m_11268_(Packet<?> packet) {
        for (ServerPlayer p : players) p.f_8906_.m_9829_(packet);
    }

    public boolean m_11303_(com.mojang.authlib.GameProfile profile) {
        // Only the op set counts here; Minecraft also treats a player as operator when commands
        // are allowed for the single-player owner or for all players.
        return ops.contains(profile.getId());
    }

    public void m_5749_(com.mojang.authlib.GameProfile profile) {
        ops.add(profile.getId());
    }

    /** Adds the player; its advancement criteria start listening. */
    public void add(ServerPlayer player) {
        players.add(player);
        advancements.put(player.m_20148_(), new PlayerAdvancements(player.m_20194_().getAdvancements(), player));
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
        PlayerAdvancements progress = advancements.remove(player.m_20148_());
        if (progress != null) progress.stopListening();
    }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        return advancements.get(player.m_20148_());
    }
}
