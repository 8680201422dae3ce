// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** The server: its levels, players and commands; one tick = queued tasks, the tick events, levels, players. */
public abstract class MinecraftServer {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final ServerAdvancementManager advancements = ServerAdvancementManager.loadFromClassPath();
    private final Commands commands;
    private Thread thread = Thread.currentThread();

    protected MinecraftServer(Commands commands) {
        this.commands = commands;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public Commands m_129892_() {
        return commands;
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public void addLevel(ServerLevel level) {
        levels.put(level.m_46472_(), level);
    }

    /** Runs the task on the server thread: at once when already on it, else at the start of the next tick. */
    public void execute(Runnable task) {
        if (m_18695_()) task.run();
        else tasks.add(task);
    }

    public boolean m_18695_() {
        return Thread.currentThread() == thread;
    }

    public void tickServer() {
        thread = Thread.currentThread();
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) level.tick();
        for (ServerPlayer player : new ArrayList<>(playerList.m_11314_())) player.doTick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public List<ServerPlayer> players() {
        return playerList.m_11314_();
    }
}
