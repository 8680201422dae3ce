// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.network.protocol.game;

import com.mojang.authlib.GameProfile;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.RemoteChatSession;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/** Tab-list update: which fields (actions) of the entries the client applies. */
public class ClientboundPlayerInfoUpdatePacket implements Packet<ClientGamePacketListener> {
    private final EnumSet<Action> actions;
    private final List<Entry> entries;

    public ClientboundPlayerInfoUpdatePacket(EnumSet<Action> actions, Collection<ServerPlayer> players) {
        this.actions = actions;
        this.entries = players.stream().map(Entry::new).toList();
    }

    public EnumSet<Action> m_246280_() { return actions; }

    public List<Entry> m_246778_() { return entries; }

    public enum Action {
        ADD_PLAYER, INITIALIZE_CHAT, UPDATE_GAME_MODE, UPDATE_LISTED, UPDATE_LATENCY, UPDATE_DISPLAY_NAME
    }

    /** gameMode is the game type id (0 survival, 1 creative, 3 spectator). */
    public record Entry(UUID f_244142_, GameProfile f_243688_, boolean listed, int f_244322_, int f_244162_,
                        Component f_244512_, RemoteChatSession.Data f_244153_) {
        Entry(ServerPlayer player) {
            this(player.m_20148_(), player.m_36316_(), true, 0, player.m_5833_() ? 3 : player.m_7500_() ? 1 : 0,
                    player.m_8957_(), null);
        }
    }
}
