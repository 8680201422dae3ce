// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.commands;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Who runs a command, where, with which permission level, and where its feedback goes. */
public class CommandSourceStack implements SharedSuggestionProvider {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(Component.m_237115_("permissions.requires.player"));

    private final CommandSource source;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permissionLevel, String textName,
                              Component displayName, MinecraftServer server, Entity entity) {
        this.source = source;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
    }

    /** The same source whose feedback also goes to the consumer (the console records it this way). */
    public CommandSourceStack withFeedback(Consumer<Component> feedback) {
        CommandSource original = source;
        return new CommandSourceStack(message -> {
            feedback.accept(message);
            original.m_213846_(message);
        }, position, level, permissionLevel, textName, displayName, server, entity);
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public Vec3 m_81371_() {
        return position;
    }

    public ServerLevel m_81372_() {
        return level;
    }

    public Entity m_81373_() {
        return entity;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw ERROR_NOT_PLAYER.create();
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored and feedback is never silenced. Minecraft also checks that
        // the source accepts success messages and may tell operators.
        source.m_213846_(message.get());
    }

    public void m_81352_(Component message) {
        // Minecraft also checks that the source accepts failure messages; this stub always sends
        // it.
        source.m_213846_(message.m_6881_().m_130940_(ChatFormatting.RED));
    }

    @Override
    public Collection<String> getOnlinePlayerNames() {
        if (server == null) return List.of();
        return server.m_6846_().m_11314_().stream().map(p -> p.m_36316_().getName()).toList();
    }
}
