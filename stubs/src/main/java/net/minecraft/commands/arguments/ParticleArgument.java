// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.commands.arguments;

import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** A particle type id followed by that type's own parameters, read by its deserializer. */
public class ParticleArgument implements ArgumentType<ParticleOptions> {
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_PARTICLE = new DynamicCommandExceptionType(id -> Component.m_237110_("particle.notFound", id));

    /**
     * Takes no argument, unlike Minecraft 1.20.1, whose particle method needs a
     * CommandBuildContext to look particle types up.
     */
    public static ParticleArgument particle() {
        return new ParticleArgument();
    }

    public static ParticleOptions getParticle(CommandContext<?> context, String name) {
        return context.getArgument(name, ParticleOptions.class);
    }

    @Override
    public ParticleOptions parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        // Reads up to the next space or the end of input, whereas Minecraft reads the id with
        // ResourceLocation.read, which stops at the first character an id cannot hold.
        String text = reader.getString().substring(start, reader.getCursor());
        ResourceLocation id = text.contains(":") ? new ResourceLocation(text) : new ResourceLocation("minecraft", text);
        ParticleType<?> type = BuiltInRegistries.PARTICLE_TYPE.get(id);
        if (type == null) {
            reader.setCursor(start);
            throw ERROR_UNKNOWN_PARTICLE.createWithContext(reader, id);
        }
        return read(reader, type);
    }

    private static <T extends ParticleOptions> T read(StringReader reader, ParticleType<T> type) throws CommandSyntaxException {
        return type.m_123743_().m_5739_(type, reader);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        return SharedSuggestionProvider.suggest(BuiltInRegistries.PARTICLE_TYPE.keySet().stream().map(ResourceLocation::toString).toList(), builder);
    }
}
