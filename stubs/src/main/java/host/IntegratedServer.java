// Stand-in for Minecraft's integrated server (not served by any registry here), written from the mod's calls.
package host;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/** The server of the integrated run: a flat overworld, players logged in by name, the first one also on the client. */
public class IntegratedServer extends MinecraftServer {
    /** The floor: stone from -FLOOR to FLOOR-1 on x and z at y = -1; players stand at y = 0. */
    public static final int FLOOR = 32;

    IntegratedServer() {
        super(new Commands());
        ServerLifecycleHooks.setCurrentServer(this);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(m_129892_().m_82094_()));
        ServerLevel level = new ServerLevel(this, Level.f_46428_);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = -FLOOR; x < FLOOR; x++)
            for (int z = -FLOOR; z < FLOOR; z++) level.m_7731_(pos.m_122178_(x, -1, z), Blocks.f_50069_.m_49966_(), 3);
        addLevel(level);
    }

    /** Logs a player in: into the overworld at the centre of the floor, PlayerLoggedInEvent; the first is an operator; while the client has no player, it becomes the client's (first in the list). */
    public ServerPlayer login(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(id, name);
        ServerLevel level = m_129783_();
        ServerPlayer player = new ServerPlayer(this, level, profile);
        player.m_7678_(0.5, 0, 0.5, 0, 0);
        boolean first = players().isEmpty();
        if (first) m_6846_().m_5749_(profile);
        m_6846_().add(player);
        level.m_8834_(player);
        if (Minecraft.m_91087_().f_91074_ == null) {
            players().remove(player);
            players().add(0, player);
            Minecraft mc = Minecraft.m_91087_();
            ClientLevel clientLevel = new ClientLevel(mc);
            LocalPlayer local = new LocalPlayer(mc, clientLevel, profile);
            local.m_20234_(player.m_19879_());
            local.m_7678_(0.5, 0, 0.5, 0, 0);
            clientLevel.m_104630_(local.m_19879_(), local);
            mc.f_91073_ = clientLevel;
            mc.f_91074_ = local;
            for (ServerPlayer other : players()) if (other != player) addCopy(clientLevel, other);
        } else if (Minecraft.m_91087_().f_91073_ != null) {
            addCopy(Minecraft.m_91087_().f_91073_, player);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** The client's copy of another player, as the add-player packet makes it. */
    private static void addCopy(ClientLevel clientLevel, ServerPlayer player) {
        RemotePlayer copy = new RemotePlayer(clientLevel, player.m_36316_());
        copy.m_20234_(player.m_19879_());
        copy.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        clientLevel.m_104630_(copy.m_19879_(), copy);
    }

    /** One tick of the server, then one of the client. */
    public void tickAll() {
        tickServer();
        Minecraft.m_91087_().m_91398_();
    }

    /** Logs a player out: PlayerLoggedOutEvent, off the player list, out of the level and the client's; the client's own player leaves the client (LoggingOut). */
    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        m_6846_().remove(player);
        player.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(player.m_20148_())) {
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.f_91074_));
            mc.f_91074_ = null;
            mc.f_91073_ = null;
        }
        ClientLevel clientLevel = mc.f_91073_;
        if (clientLevel != null && clientLevel.getEntityByUuid(player.m_20148_()) instanceof RemotePlayer copy)
            copy.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }

    public List<String> runCommand(ServerPlayer player, String command) {
        List<String> out = new ArrayList<>();
        CommandSourceStack source = player.m_20203_().withFeedback(c -> out.add(c.getString()));
        try {
            m_129892_().m_82094_().execute(command.strip().replaceFirst("^/", ""), source);
        } catch (CommandSyntaxException e) {
            out.add(e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.add("Command failed: " + e);
        }
        return out;
    }

    public Component chat(ServerPlayer player, String message) {
        ServerChatEvent event = new ServerChatEvent(player, message, Component.m_237113_(message));
        if (MinecraftForge.EVENT_BUS.post(event)) return null;
        for (ServerPlayer p : players()) p.m_213846_(event.getMessage());
        return event.getMessage();
    }

    public void stop() {
        if (ServerLifecycleHooks.getCurrentServer() != this) return;
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.f_91074_));
        for (ServerPlayer p : new ArrayList<>(players())) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
            m_6846_().remove(p);
        }
        mc.f_91074_ = null;
        mc.f_91073_ = null;
        ServerLifecycleHooks.setCurrentServer(null);
    }
}
