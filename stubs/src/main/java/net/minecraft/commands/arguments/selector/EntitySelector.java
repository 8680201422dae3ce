// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/** A parsed target: @s, @p, @r, @a, @e, a player name or an entity UUID, resolved against the server. */
public class EntitySelector {
    public static final SimpleCommandExceptionType ERROR_MISSING_SELECTOR_TYPE = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.selector.missing"));
    public static final SimpleCommandExceptionType ERROR_UNKNOWN_SELECTOR_TYPE = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.selector.unknown"));
    public static final SimpleCommandExceptionType ERROR_OPTIONS = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.options.unknown"));
    public static final SimpleCommandExceptionType ERROR_INVALID_NAME_OR_UUID = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.invalid"));
    private static final AABB EVERYWHERE = new AABB(-3.0E7, -2048, -3.0E7, 3.0E7, 2048, 3.0E7);

    public enum Kind {
        SELF, NEAREST_PLAYER, RANDOM_PLAYER, ALL_PLAYERS, ALL_ENTITIES, NAME, UUID
    }

    private final Kind kind;
    private final String name;
    private final UUID uuid;

    private EntitySelector(Kind kind, String name, UUID uuid) {
        this.kind = kind;
        this.name = name;
        this.uuid = uuid;
    }

    public Kind getKind() {
        return kind;
    }

    /** At most one entity can match (@s, @p, @r, a name, a UUID). */
    public boolean isSingle() {
        return kind != Kind.ALL_PLAYERS && kind != Kind.ALL_ENTITIES;
    }

    /** Only players can match. */
    public boolean isPlayersOnly() {
        return kind != Kind.ALL_ENTITIES && kind != Kind.SELF && kind != Kind.UUID;
    }

    public static EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) throw ERROR_MISSING_SELECTOR_TYPE.createWithContext(reader);
            char c = reader.read();
            Kind kind = switch (c) {
                case 's' -> Kind.SELF;
                case 'p' -> Kind.NEAREST_PLAYER;
                case 'r' -> Kind.RANDOM_PLAYER;
                case 'a' -> Kind.ALL_PLAYERS;
                case 'e' -> Kind.ALL_ENTITIES;
                default -> null;
            };
            if (kind == null) {
                reader.setCursor(start);
                throw ERROR_UNKNOWN_SELECTOR_TYPE.createWithContext(reader);
            }
            // Options in brackets, such as [limit=1], are refused here; vanilla parses them.
            if (reader.canRead() && reader.peek() == '[') throw ERROR_OPTIONS.createWithContext(reader);
            return new EntitySelector(kind, null, null);
        }
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String token = reader.getString().substring(start, reader.getCursor());
        // Only a 36-character token is tried as a UUID; vanilla tries UUID.fromString on any token
        // first, so a shorter valid UUID form becomes a UUID there.
        if (token.isEmpty() || token.length() > 16 && token.length() != 36) {
            reader.setCursor(start);
            throw ERROR_INVALID_NAME_OR_UUID.createWithContext(reader);
        }
        if (token.length() == 36) {
            try {
                return new EntitySelector(Kind.UUID, null, UUID.fromString(token));
            } catch (IllegalArgumentException e) {
                reader.setCursor(start);
                throw ERROR_INVALID_NAME_OR_UUID.createWithContext(reader);
            }
        }
        return new EntitySelector(Kind.NAME, token, null);
    }

    public List<? extends Entity> findEntities(CommandSourceStack source) {
        MinecraftServer server = source.m_81377_();
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        switch (kind) {
            case SELF:
                return source.m_81373_() == null ? List.of() : List.of(source.m_81373_());
            case NEAREST_PLAYER:
                return players.stream().filter(p -> p.m_9236_() == source.m_81372_())
                        .min(Comparator.comparingDouble(p -> p.m_20238_(source.m_81371_()))).map(List::of).orElse(List.of());
            case RANDOM_PLAYER:
                return players.isEmpty() ? List.of() : List.of(players.get(source.m_81372_().f_46441_.m_188503_(players.size())));
            case ALL_PLAYERS:
                return List.copyOf(players);
            case NAME:
                ServerPlayer named = server.m_6846_().m_11255_(name);
                return named == null ? List.of() : List.of(named);
            case UUID:
                for (ServerLevel level : server.m_129785_()) {
                    Entity e = level.m_8791_(uuid);
                    if (e != null) return List.of(e);
                }
                return List.of();
            default:
                List<Entity> all = new ArrayList<>();
                for (ServerLevel level : server.m_129785_()) all.addAll(level.m_6443_(Entity.class, EVERYWHERE, e -> true));
                return all;
        }
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : findEntities(source)) if (e instanceof ServerPlayer p) players.add(p);
        return players;
    }
}
