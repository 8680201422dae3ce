// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.arguments.ParticleArgument;
import net.minecraft.commands.arguments.ResourceKeyArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/** The server's command dispatcher, holding the vanilla commands the jobs use (/particle, /place feature). */
public class Commands {
    private static final SimpleCommandExceptionType ERROR_FEATURE_FAILED = new SimpleCommandExceptionType(Component.m_237113_("Failed to place feature"));
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        // Only the name form exists here: the particle is spawned at the source's position and the
        // command never fails. Minecraft's /particle takes more arguments, sends to chosen viewers
        // and fails when none received it.
        dispatcher.register(m_82127_("particle").requires(s -> s.m_6761_(2))
                .then(m_82129_("name", ParticleArgument.particle()).executes(ctx -> {
                    ParticleOptions options = ParticleArgument.getParticle(ctx, "name");
                    Vec3 pos = ctx.getSource().m_81371_();
                    ctx.getSource().m_81372_().m_8767_(options, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0);
                    ctx.getSource().m_288197_(() -> Component.m_237110_("commands.particle.success", options.m_5942_()), true);
                    return 1;
                })));
        dispatcher.register(m_82127_("place").requires(s -> s.m_6761_(2))
                .then(m_82127_("feature").then(m_82129_("feature", ResourceKeyArgument.key(Registries.CONFIGURED_FEATURE))
                        .executes(ctx -> placeFeature(ctx, BlockPos.m_274446_(ctx.getSource().m_81371_())))
                        .then(m_82129_("pos", BlockPosArgument.blockPos()).executes(ctx -> placeFeature(ctx, BlockPosArgument.getBlockPos(ctx, "pos")))))));
    }

    /** Places the configured feature at pos with the level's random; it fails when the feature places nothing. */
    private static int placeFeature(CommandContext<CommandSourceStack> ctx, BlockPos pos) throws CommandSyntaxException {
        ServerLevel level = ctx.getSource().m_81372_();
        // Unlike Minecraft, this does not first check that the chunks around pos are loaded.
        if (!ResourceKeyArgument.getConfiguredFeature(ctx, "feature").place(level, level.m_213780_(), pos)) throw ERROR_FEATURE_FAILED.create();
        String id = ctx.getArgument("feature", ResourceKey.class).location().toString();
        // Literal English is used here, where Minecraft sends a translatable success message.
        ctx.getSource().m_288197_(() -> Component.m_237113_("Placed \"" + id + "\" at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_()), true);
        return 1;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> m_82094_() {
        return dispatcher;
    }
}
