// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.commands.arguments;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.serialization.Codec;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Optional;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/** The id of an entry of a registry; configured features are read from the loaded data. */
public class ResourceKeyArgument<T> implements ArgumentType<ResourceKey<T>> {
    /**
     * A literal English message; vanilla uses the translatable key commands.place.feature.invalid.
     */
    private static final DynamicCommandExceptionType ERROR_INVALID_FEATURE = new DynamicCommandExceptionType(id -> Component.m_237113_("There is no feature with type \"" + id + "\""));
    private final ResourceKey<? extends Registry<T>> registryKey;

    private ResourceKeyArgument(ResourceKey<? extends Registry<T>> registryKey) {
        this.registryKey = registryKey;
    }

    public static <T> ResourceKeyArgument<T> key(ResourceKey<? extends Registry<T>> registryKey) {
        return new ResourceKeyArgument<>(registryKey);
    }

    @Override
    public ResourceKey<T> parse(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        return ResourceKey.create(registryKey, new ResourceLocation(reader.getString().substring(start, reader.getCursor())));
    }

    /**
     * The configured feature of data/<ns>/worldgen/configured_feature/<path>.json: the feature its type names, with the
     * config that feature's codec reads (none for the stand-in's ore and random_patch, which place nothing).
     */
    @SuppressWarnings("unchecked")
    public static ConfiguredFeature<?, ?> getConfiguredFeature(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        ResourceLocation id = context.getArgument(name, ResourceKey.class).location();
        // The feature comes from the JSON file on the class path, read again on each call; vanilla
        // takes it from the configured feature registry of the server's loaded data.
        Optional<Resource> file = ResourceManager.classPath("data").m_213713_(new ResourceLocation(id.m_135827_(), "worldgen/configured_feature/" + id.m_135815_() + ".json"));
        if (file.isEmpty()) throw ERROR_INVALID_FEATURE.create(id);
        JsonObject json;
        try (Reader reader = file.get().m_215508_()) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Feature<FeatureConfiguration> feature = (Feature<FeatureConfiguration>) BuiltInRegistries.FEATURE.get(new ResourceLocation(GsonHelper.m_13906_(json, "type")));
        Codec<FeatureConfiguration> codec = feature.configurationCodec();
        return new ConfiguredFeature<>(feature, codec == null ? null : codec.parse(json.get("config")));
    }
}
