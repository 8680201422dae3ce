/*
 * Registers the /disguisekit command with three branches: sample, apply and clear. sample writes a
 * target profile and a charge into a disguise kit the player is holding. apply starts a disguise
 * straight through DisguiseManager, using a full-charge profile and a length in ticks, with no kit
 * needed. clear ends the running disguise. Every branch needs a player source, because each one
 * starts by fetching the source's player. Targets must resolve to exactly one profile, and modes
 * are matched against DisguiseMode without regard to case.
 */
package org.bridatro.powderedup.common.event;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.bridatro.powderedup.common.disguise.DisguiseManager;
import org.bridatro.powderedup.common.disguise.DisguiseMode;
import org.bridatro.powderedup.common.item.DisguiseKitItem;

@Mod.EventBusSubscriber(modid = "powderedup", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DisguiseCommandHandler {
    /**
     * Used when apply is given no seconds: 180 seconds become 3600 ticks once multiplied by 20.
     */
    private static final int DEFAULT_DURATION_SECONDS = 180;
    private static final SimpleCommandExceptionType KIT_REQUIRED = new SimpleCommandExceptionType(
            Component.m_237115_("command.powderedup.disguise_kit.kit_required"));
    private static final DynamicCommandExceptionType INVALID_MODE = new DynamicCommandExceptionType(mode ->
            Component.m_237110_("command.powderedup.disguise_kit.invalid_mode", mode));
    private static final SimpleCommandExceptionType SINGLE_PROFILE_REQUIRED = new SimpleCommandExceptionType(
            Component.m_237115_("command.powderedup.disguise_kit.single_profile"));

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private DisguiseCommandHandler() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("disguisekit")
                .requires(source -> {
                    // Sources with permission level 2 or higher always pass.
                    if (source.m_6761_(2)) {
                        return true;
                    }
                    // Anything else passes only if it is a player that satisfies this player
                    // check, so a console or command block below level 2 is refused.
                    return source.m_81373_() instanceof ServerPlayer player && player.m_7500_();
                })
                .then(Commands.m_82127_("sample")
                        .then(Commands.m_82129_("target", GameProfileArgument.m_94584_())
                                .executes(context -> sample(context.getSource(), getSingleProfile(context), 100))
                                .then(Commands.m_82129_("percent", IntegerArgumentType.integer(1, 100))
                                        .executes(context -> sample(context.getSource(), getSingleProfile(context),
                                                IntegerArgumentType.getInteger(context, "percent"))))))
                .then(Commands.m_82127_("apply")
                        .then(Commands.m_82129_("target", GameProfileArgument.m_94584_())
                                .then(Commands.m_82129_("mode", StringArgumentType.word())
                                        .suggests((context, builder) -> SharedSuggestionProvider.m_82967_(
                                                new String[]{"name", "skin", "both"}, builder))
                                        .executes(context -> apply(
                                                context.getSource(),
                                                getSingleProfile(context),
                                                parseMode(StringArgumentType.getString(context, "mode")),
                                                DEFAULT_DURATION_SECONDS))
                                        .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(1, 3600))
                                                .executes(context -> apply(
                                                        context.getSource(),
                                                        getSingleProfile(context),
                                                        parseMode(StringArgumentType.getString(context, "mode")),
                                                        IntegerArgumentType.getInteger(context, "seconds")))))))
                .then(Commands.m_82127_("clear")
                        .executes(context -> clear(context.getSource()))));
    }

    /**
     * Turns the percentage into a kit charge, stores it together with the target on the held kit,
     * and returns the charge as the command result.
     */
    private static int sample(CommandSourceStack source, GameProfile target, int percent)
            throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ItemStack stack = findHeldKit(player);
        DisguiseKitItem kit = (DisguiseKitItem) stack.m_41720_();

        // The charge is rounded from a fraction of MAX_CHARGE. For a maximum of 200, 37 percent
        // gives round(74.0) = 74.
        int charge = Math.round(DisguiseKitItem.MAX_CHARGE * (percent / 100.0F));
        kit.setSampleCharge(stack, target, charge);
        // The inventory is marked changed and the open container is broadcast, so the edited stack
        // reaches the client.
        player.m_150109_().m_6596_();
        player.f_36096_.m_38946_();
        // The feedback goes only to the command source and is not broadcast to operators.
        source.m_288197_(() -> Component.m_237110_("command.powderedup.disguise_kit.sampled",
                target.getName(), percent), false);
        return charge;
    }

    /**
     * Skips the kit entirely: the target is captured at MAX_CHARGE, the seconds are converted to
     * ticks (60 seconds become 1200), and the command reports the seconds.
     */
    private static int apply(CommandSourceStack source, GameProfile target, DisguiseMode mode, int seconds)
            throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        DisguiseManager.start(player, DisguiseKitItem.captureProfile(
                        target, DisguiseKitItem.MAX_CHARGE), mode, seconds * 20);
        return seconds;
    }

    /**
     * Selectors that match zero profiles, or several, fail with SINGLE_PROFILE_REQUIRED instead of
     * picking one.
     */
    private static GameProfile getSingleProfile(CommandContext<CommandSourceStack> context)
            throws CommandSyntaxException {
        Collection<GameProfile> profiles = GameProfileArgument.m_94590_(context, "target");
        if (profiles.size() != 1) {
            throw SINGLE_PROFILE_REQUIRED.create();
        }
        return profiles.iterator().next();
    }

    /**
     * Passes true when ending the disguise, the same flag the death handler uses, whereas logout
     * passes false.
     */
    private static int clear(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        DisguiseManager.end(player, true);
        source.m_288197_(() -> Component.m_237115_("command.powderedup.disguise_kit.cleared"), false);
        return 1;
    }

    /**
     * The main hand is checked first, so a kit there wins over one in the off hand, and with no
     * kit in either hand the command fails.
     */
    private static ItemStack findHeldKit(ServerPlayer player) throws CommandSyntaxException {
        if (player.m_21205_().m_41720_() instanceof DisguiseKitItem) {
            return player.m_21205_();
        }
        if (player.m_21206_().m_41720_() instanceof DisguiseKitItem) {
            return player.m_21206_();
        }
        throw KIT_REQUIRED.create();
    }

    private static DisguiseMode parseMode(String value) throws CommandSyntaxException {
        try {
            // Upper-casing with Locale.ROOT turns "skin" into "SKIN" whatever the server's locale,
            // and an unknown word becomes a command error instead of an exception.
            return DisguiseMode.valueOf(value.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) {
            throw INVALID_MODE.create(value);
        }
    }
}
