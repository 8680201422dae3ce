// The host's console and test facade, standing in for the game's own client/server entry (Minecraft's main and its integrated server start, not served by any registry here).
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * The facade for tests and launch targets: boot once, reach the server, its level, the players and the client,
 * step ticks, run commands and chat as a player.
 */
public final class Game {
    public static final String DEFAULT_PLAYER = "Dev";
    private static IntegratedServer server;

    private Game() {}

    /** Launcher entry: {@code [names...] [--target <class> [args...]]}. */
    public static void launch(String[] args) throws Exception {
        List<String> names = new ArrayList<>();
        String target = null;
        String[] targetArgs = {};
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--target") && i + 1 < args.length) {
                target = args[i + 1];
                targetArgs = Arrays.copyOfRange(args, i + 2, args.length);
                break;
            }
            names.add(args[i]);
        }
        boot(names);
        if (target == null) {
            console();
        } else {
            Class.forName(target, true, Game.class.getClassLoader()).getMethod("main", String[].class).invoke(null, (Object) targetArgs);
            stop();
        }
    }

    /** Boots with the default player (the tests' start). */
    public static void boot() throws Exception {
        boot(List.of());
    }

    /** Loads the mod and starts the server with the named players (one by default); does nothing if already booted. */
    public static synchronized void boot(List<String> names) throws Exception {
        if (server != null) return;
        ModLoader.load();
        server = new IntegratedServer();
        for (String name : names.isEmpty() ? List.of(DEFAULT_PLAYER) : names) server.login(name);
    }

    public static IntegratedServer server() {
        return server;
    }

    public static ServerLevel level() {
        return server.m_129783_();
    }

    public static List<ServerPlayer> players() {
        return server.m_6846_().m_11314_();
    }

    /** The first player: the client's own. */
    public static ServerPlayer player() {
        return players().get(0);
    }

    /** The named player, logged in now if absent. */
    public static ServerPlayer player(String name) {
        ServerPlayer p = server.m_6846_().m_11255_(name);
        return p != null ? p : server.login(name);
    }

    /** Logs the player out (PlayerLoggedOutEvent). */
    public static void logout(ServerPlayer player) {
        server.logout(player);
    }

    public static Minecraft client() {
        return Minecraft.m_91087_();
    }

    /** Advances server and client by n ticks. */
    public static void tick(int n) {
        for (int i = 0; i < n; i++) server.tickAll();
    }

    /** Runs a command (with or without its slash) as the player and returns its feedback lines. */
    public static List<String> run(ServerPlayer player, String command) {
        return server.runCommand(player, command);
    }

    /** Runs a command as the first player. */
    public static List<String> run(String command) {
        return run(player(), command);
    }

    /** Sends a chat line from the player (ServerChatEvent first); returns the message as broadcast, or null if cancelled. */
    public static Component chat(ServerPlayer player, String message) {
        return server.chat(player, message);
    }

    public static void stop() {
        if (server != null) server.stop();
    }

    /** Real time: 20 ticks a second, each followed by one frame; each line of standard input runs as a command of the first player until EOF or stop. */
    static void console() throws InterruptedException {
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        String eof = new String("\u0000eof");
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
            }
            lines.add(eof);
        }, "console");
        reader.setDaemon(true);
        reader.start();
        System.out.println("Ready: " + players().size() + " player(s); type commands as " + player().m_36316_().getName() + ", or stop.");
        long next = System.nanoTime();
        while (true) {
            for (String line; (line = lines.poll()) != null; ) {
                if (line == eof || line.strip().replaceFirst("^/", "").equals("stop")) {
                    System.out.println("Stopping the server");
                    stop();
                    return;
                }
                if (line.isBlank()) continue;
                for (String out : run(line)) System.out.println(out);
            }
            server.tickAll();
            client().renderFrame(1.0F);
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            else next = System.nanoTime();
        }
    }
}
