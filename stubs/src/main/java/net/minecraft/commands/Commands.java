// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import net.minecraft.commands.arguments.ParticleArgument;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/** The server's command dispatcher, holding the vanilla commands the jobs use (/particle). */
public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(m_82127_("particle").requires(s -> s.m_6761_(2))
                .then(m_82129_("name", ParticleArgument.particle()).executes(ctx -> {
                    ParticleOptions options = ParticleArgument.getParticle(ctx, "name");
                    Vec3 pos = ctx.getSource().m_81371_();
                    ctx.getSource().m_81372_().m_8767_(options, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0);
                    ctx.getSource().m_288197_(() -> Component.m_237110_("commands.particle.success", options.m_5942_()), true);
                    return 1;
                })));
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
