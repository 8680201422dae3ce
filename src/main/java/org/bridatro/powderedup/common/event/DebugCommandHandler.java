/*
 * Registers the operator-only "powderedup" command tree and carries out each of its commands on
 * the server. The "nails" branch writes or removes a per-entity nail count in each living target's
 * persistent data, then syncs it over the network. The "throwtest" branch spawns test throwables
 * in front of the calling player. It also reads, overrides or clears per-entity-class roll and
 * axis tuning profiles held in ThrowableTuningRegistry. ThrowTestType links each typed id to its
 * entity class, item, factory and default profiles. Each profile edit reads the current profile,
 * rebuilds it with one field replaced and stores the result as an override.
 */
package org.bridatro.powderedup.common.event;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.Locale;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.bridatro.powderedup.PowederedConfig;
import org.bridatro.powderedup.common.entity.AbstractRollableChargeEntity;
import org.bridatro.powderedup.common.entity.AbstractSimpleThrowableChargeEntity;
import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;
import org.bridatro.powderedup.common.entity.IncendiaryEntity;
import org.bridatro.powderedup.common.entity.MolotovEntity;
import org.bridatro.powderedup.common.entity.NailBombEntity;
import org.bridatro.powderedup.common.entity.NoisemakerEntity;
import org.bridatro.powderedup.common.entity.PipeBombEntity;
import org.bridatro.powderedup.common.entity.ThrowableFacingSide;
import org.bridatro.powderedup.common.network.ModNetworking;
import org.bridatro.powderedup.common.physics.RollablePhysicsProfile;
import org.bridatro.powderedup.common.physics.ThrowableAxisProfile;
import org.bridatro.powderedup.common.physics.ThrowableLongAxis;
import org.bridatro.powderedup.common.physics.ThrowableTuningRegistry;
import org.bridatro.powderedup.common.register.SulfurItems;

/**
 * Subscribed on the Forge event bus so that command registration happens through the static
 * handler below; the class holds no instance state.
 */
@Mod.EventBusSubscriber(modid = "powderedup", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DebugCommandHandler {
    /**
     * Field names offered as suggestions for "profile set"; the switch in setRollProfileField is
     * what actually accepts them, including the "_px" aliases listed here.
     */
    private static final String[] ROLL_PROFILE_FIELDS = new String[]{
            "radius", "radius_px", "half_length", "half_length_px", "friction", "stop_speed",
            "impact_scale", "probe_depth", "probe_depth_px", "max_roll_step", "horizontal_threshold", "vertical_threshold",
            "yaw_lerp", "pitch_lerp", "roll_return_lerp"
    };

    /**
     * Private constructor: the class is only a holder for static handlers.
     */
    private DebugCommandHandler() {
    }

    /**
     * Forge calls this each time commands are registered, handing over the dispatcher that the
     * tree is attached to.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    /**
     * The permission check sits on the root literal, so both the nails and throwtest branches
     * inherit it.
     */
    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requirement checks the source at permission level 2 before any subcommand is offered
        // or run.
        dispatcher.register(Commands.m_82127_("powderedup")
                .requires(source -> source.m_6761_(2))
                .then(buildNailDebugCommands())
                .then(buildThrowTestCommands()));
    }

    /**
     * Builds "nails set <targets> <count>" and "nails clear <targets>". Both reach
     * setNailVisualCount, and clear passes 0 so it takes the same key-removal path as "set ... 0".
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildNailDebugCommands() {
        // The count argument is limited to 0..256 here, but the config cap in setNailVisualCount
        // can lower it further.
        return Commands.m_82127_("nails")
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                .then(Commands.m_82129_("count", IntegerArgumentType.integer(0, 256))
                                        .executes(context -> setNailVisualCount(
                                                context.getSource(),
                                                EntityArgument.m_91461_(context, "targets"),
                                                IntegerArgumentType.getInteger(context, "count")
                                        )))))
                .then(Commands.m_82127_("clear")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                .executes(context -> setNailVisualCount(
                                        context.getSource(),
                                        EntityArgument.m_91461_(context, "targets"),
                                        0
                                ))));
    }

    /**
     * Builds the spawn, profile and axis subtrees. Suggestions are only hints: type, field, axis
     * and side strings arrive as free words and are validated in fromId or in the handlers.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildThrowTestCommands() {
        // For spawn and spawn_fuseless, an omitted count defaults to 1 and an omitted speed
        // defaults to 1.35; typed counts are limited to 1..64 and speeds to 0.1..4.0. The profile
        // branch suggests only rollable ids, while the axis branch suggests every id.
        return Commands.m_82127_("throwtest")
                .then(Commands.m_82127_("spawn")
                        .then(Commands.m_82129_("type", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(ThrowTestType.ids(), builder))
                                .executes(ctx -> spawnThrowables(ctx.getSource(), ThrowTestType.fromId(StringArgumentType.getString(ctx, "type")), 1, 1.35D, false))
                                .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 64))
                                        .executes(ctx -> spawnThrowables(ctx.getSource(), ThrowTestType.fromId(StringArgumentType.getString(ctx, "type")), IntegerArgumentType.getInteger(ctx, "count"), 1.35D, false))
                                        .then(Commands.m_82129_("speed", DoubleArgumentType.doubleArg(0.1D, 4.0D))
                                                .executes(ctx -> spawnThrowables(ctx.getSource(), ThrowTestType.fromId(StringArgumentType.getString(ctx, "type")), IntegerArgumentType.getInteger(ctx, "count"), DoubleArgumentType.getDouble(ctx, "speed"), false)))))
                )
                .then(Commands.m_82127_("spawn_fuseless")
                        .then(Commands.m_82129_("type", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(ThrowTestType.ids(), builder))
                                .executes(ctx -> spawnThrowables(ctx.getSource(), ThrowTestType.fromId(StringArgumentType.getString(ctx, "type")), 1, 1.35D, true))
                                .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 64))
                                        .executes(ctx -> spawnThrowables(ctx.getSource(), ThrowTestType.fromId(StringArgumentType.getString(ctx, "type")), IntegerArgumentType.getInteger(ctx, "count"), 1.35D, true))
                                        .then(Commands.m_82129_("speed", DoubleArgumentType.doubleArg(0.1D, 4.0D))
                                                .executes(ctx -> spawnThrowables(ctx.getSource(), ThrowTestType.fromId(StringArgumentType.getString(ctx, "type")), IntegerArgumentType.getInteger(ctx, "count"), DoubleArgumentType.getDouble(ctx, "speed"), true)))))
                )
                .then(Commands.m_82127_("profile")
                        .then(Commands.m_82127_("show")
                                .then(Commands.m_82129_("type", StringArgumentType.word())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(ThrowTestType.rollableIds(), builder))
                                        .executes(ctx -> showRollProfile(ctx.getSource(), ThrowTestType.fromId(StringArgumentType.getString(ctx, "type"))))))
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("type", StringArgumentType.word())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(ThrowTestType.rollableIds(), builder))
                                        .then(Commands.m_82129_("field", StringArgumentType.word())
                                                .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(ROLL_PROFILE_FIELDS, builder))
                                                .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(-2048.0D, 2048.0D))
                                                        .executes(ctx -> setRollProfileField(
                                                                ctx.getSource(),
                                                                ThrowTestType.fromId(StringArgumentType.getString(ctx, "type")),
                                                                StringArgumentType.getString(ctx, "field"),
                                                                DoubleArgumentType.getDouble(ctx, "value")
                                                        ))))))
                        .then(Commands.m_82127_("reset")
                                .then(Commands.m_82129_("type", StringArgumentType.word())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(ThrowTestType.rollableIds(), builder))
                                        .executes(ctx -> resetRollProfile(ctx.getSource(), ThrowTestType.fromId(StringArgumentType.getString(ctx, "type"))))))
                )
                .then(Commands.m_82127_("axis")
                        .then(Commands.m_82127_("show")
                                .then(Commands.m_82129_("type", StringArgumentType.word())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(ThrowTestType.ids(), builder))
                                        .executes(ctx -> showAxisProfile(ctx.getSource(), ThrowTestType.fromId(StringArgumentType.getString(ctx, "type"))))))
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("type", StringArgumentType.word())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(ThrowTestType.ids(), builder))
                                        .then(Commands.m_82129_("axis", StringArgumentType.word())
                                                .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(new String[]{"x", "y", "z"}, builder))
                                                .executes(ctx -> setAxisLongAxis(ctx.getSource(), ThrowTestType.fromId(StringArgumentType.getString(ctx, "type")), StringArgumentType.getString(ctx, "axis"))))))
                        .then(Commands.m_82127_("side")
                                .then(Commands.m_82129_("type", StringArgumentType.word())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(ThrowTestType.ids(), builder))
                                        .then(Commands.m_82129_("side", StringArgumentType.word())
                                                .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(new String[]{"top", "bottom", "front", "back", "left", "right"}, builder))
                                                .executes(ctx -> setAxisLaunchSide(ctx.getSource(), ThrowTestType.fromId(StringArgumentType.getString(ctx, "type")), StringArgumentType.getString(ctx, "side"))))))
                        .then(Commands.m_82127_("offset")
                                .then(Commands.m_82129_("type", StringArgumentType.word())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(ThrowTestType.ids(), builder))
                                        .then(Commands.m_82129_("degrees", DoubleArgumentType.doubleArg(-360.0D, 360.0D))
                                                .executes(ctx -> setAxisYawOffset(ctx.getSource(), ThrowTestType.fromId(StringArgumentType.getString(ctx, "type")), (float) DoubleArgumentType.getDouble(ctx, "degrees"))))))
                        .then(Commands.m_82127_("pitch")
                                .then(Commands.m_82129_("type", StringArgumentType.word())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(ThrowTestType.ids(), builder))
                                        .then(Commands.m_82129_("degrees", DoubleArgumentType.doubleArg(-360.0D, 360.0D))
                                                .executes(ctx -> setAxisBasePitch(ctx.getSource(), ThrowTestType.fromId(StringArgumentType.getString(ctx, "type")), (float) DoubleArgumentType.getDouble(ctx, "degrees"))))))
                        .then(Commands.m_82127_("roll")
                                .then(Commands.m_82129_("type", StringArgumentType.word())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(ThrowTestType.ids(), builder))
                                        .then(Commands.m_82129_("degrees", DoubleArgumentType.doubleArg(-360.0D, 360.0D))
                                                .executes(ctx -> setAxisBaseRoll(ctx.getSource(), ThrowTestType.fromId(StringArgumentType.getString(ctx, "type")), (float) DoubleArgumentType.getDouble(ctx, "degrees"))))))
                        .then(Commands.m_82127_("reset")
                                .then(Commands.m_82129_("type", StringArgumentType.word())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(ThrowTestType.ids(), builder))
                                        .executes(ctx -> resetAxisProfile(ctx.getSource(), ThrowTestType.fromId(StringArgumentType.getString(ctx, "type"))))))
                );
    }

    /**
     * Returns the number of living targets updated, which becomes the command result; non-living
     * entities are counted separately and only mentioned in feedback.
     */
    private static int setNailVisualCount(CommandSourceStack source, Collection<? extends Entity> targets, int requestedCount) {
        // The requested count is capped by the configured maximum, and a negative config value is
        // treated as 0. Example: with config 16, a request of 40 becomes 16; with config -3, any
        // request becomes 0, so every target is cleared.
        int clampedToConfig = Math.min(requestedCount, Math.max(0, PowederedConfig.nailVisualMaxStuck));
        int updated = 0;
        int skipped = 0;

        for (Entity target : targets) {
            if (target instanceof LivingEntity living) {
                // Zero removes the key instead of storing 0, so "clear" leaves no leftover entry
                // in persistent data.
                if (clampedToConfig <= 0) {
                    living.getPersistentData().m_128473_("PowderedUpNailCount");
                } else {
                    living.getPersistentData().m_128405_("PowderedUpNailCount", clampedToConfig);
                }
                // Syncs after every write, including removals, so clients see the new count or the
                // cleared state.
                ModNetworking.syncNailCount(living);
                updated++;
            } else {
                skipped++;
            }
        }

        // The clamp note appears whenever the stored count differs from the request. For example,
        // requesting 40 with config 16 produces "(requested 40, clamped by config
        // nailVisualMaxStuck=16)".
        String feedback = "Set nail visuals to " + clampedToConfig + " for " + updated + " living target(s)"
                + (requestedCount != clampedToConfig ? " (requested " + requestedCount + ", clamped by config nailVisualMaxStuck=" + PowederedConfig.nailVisualMaxStuck + ")" : "")
                + (skipped > 0 ? "; skipped " + skipped + " non-living target(s)" : "");
        source.m_288197_(() -> Component.m_237113_(feedback), true);
        return updated;
    }

    /**
     * Spawns count projectiles of one type in front of the source player and returns how many were
     * actually added. A factory result that is not a ThrowableItemProjectile is skipped without
     * counting, so the result can be lower than count.
     */
    private static int spawnThrowables(CommandSourceStack source, ThrowTestType type, int count, double speed, boolean fuseless) throws CommandSyntaxException {
        // Uses the player as shooter, position origin and rotation source; both the spawn position
        // and the launch direction come from this player.
        ServerPlayer player = source.m_81375_();
        ServerLevel level = source.m_81372_();
        // The look vector is normalized so the offsets below are distances in blocks along the
        // view direction.
        Vec3 look = player.m_20154_().m_82541_();

        int spawned = 0;
        for (int i = 0; i < count; i++) {
            Entity entity = type.factory.apply(level, player);
            if (!(entity instanceof ThrowableItemProjectile projectile)) {
                continue;
            }

            // Each projectile starts 0.35 blocks ahead of the eyes plus 0.05 per index: index 0 at
            // 0.35, index 3 at 0.50. This spreads a batch along the view line instead of stacking
            // them at one point.
            Vec3 spawnPos = player.m_146892_().m_82549_(look.m_82490_(0.35D + (i * 0.05D)));
            projectile.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
            // Launches with the player's pitch and yaw at the requested speed, with 0 for the
            // other two float parameters, so every projectile in a batch gets the same aim.
            projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, (float) speed, 0.0F);

            // The item supplier is read for every projectile; when it returns null the projectile
            // keeps its default item.
            Item item = type.itemSupplier.get();
            if (item != null) {
                projectile.m_37446_(new ItemStack(item));
            }

            // Fuse-less mode only affects sticky charges: manual detonation is switched on and the
            // fuse is set to 12000. Other types spawn normally even in fuse-less mode.
            if (fuseless && entity instanceof AbstractStickyChargeEntity sticky) {
                sticky.setManualDetonation(true);
                sticky.setFuse(12000);
            }

            // Gives each projectile a random spin. Each axis takes (nextFloat - 0.5) * scale, so
            // rollable charges get components in [-10, 10) and simple charges get components in
            // [-4, 4).
            if (entity instanceof AbstractRollableChargeEntity rollable) {
                rollable.setSpin(new Vec3(
                        (level.f_46441_.m_188501_() - 0.5F) * 20.0F,
                        (level.f_46441_.m_188501_() - 0.5F) * 20.0F,
                        (level.f_46441_.m_188501_() - 0.5F) * 20.0F
                ));
            } else if (entity instanceof AbstractSimpleThrowableChargeEntity simple) {
                simple.setSpin(new Vec3(
                        (level.f_46441_.m_188501_() - 0.5F) * 8.0F,
                        (level.f_46441_.m_188501_() - 0.5F) * 8.0F,
                        (level.f_46441_.m_188501_() - 0.5F) * 8.0F
                ));
            }

            // The entity is added to the level only after position, launch, item, fuse and spin
            // are set, so it enters the world fully configured.
            level.m_7967_(entity);
            spawned++;
        }

        // Copies the counter into an effectively final local so the feedback lambda can capture
        // it.
        int finalSpawned = spawned;
        String mode = fuseless ? " (fuse-less)" : "";
        source.m_288197_(() -> Component.m_237113_("Spawned " + finalSpawned + " " + type.id + " test projectile(s) at speed " + speed + mode), true);
        return spawned;
    }

    /**
     * Prints every field of the effective roll profile. Radius, half length and probe depth appear
     * both in their stored pixel units and in their block conversions.
     */
    private static int showRollProfile(CommandSourceStack source, ThrowTestType type) {
        // Non-rollable types carry a null default roll profile, so this check stops the registry
        // lookup from being given a null fallback.
        if (!type.rollable) {
            source.m_81352_(Component.m_237113_("Type " + type.id + " is not rollable."));
            return 0;
        }

        // Reads the profile for the entity class, passing the type's default as the fallback
        // argument.
        RollablePhysicsProfile profile = ThrowableTuningRegistry.getRollableProfile(type.entityClass, type.defaultRollProfile);

        source.m_288197_(() -> Component.m_237113_("Roll profile for " + type.id
        + ": radiusPx=" + profile.cylinderRadius() + " (" + profile.cylinderRadiusBlocks() + " blocks)"
            + ", halfLengthPx=" + profile.cylinderHalfLength() + " (" + profile.cylinderHalfLengthBlocks() + " blocks)"
                + ", friction=" + profile.rollingFriction()
                + ", stopSpeed=" + profile.rollingStopSpeed()
                + ", impactScale=" + profile.impactRollingScale()
            + ", probeDepthPx=" + profile.supportProbeDepth() + " (" + profile.supportProbeDepthBlocks() + " blocks)"
                + ", maxRollStep=" + profile.maxRollStepDegrees()
                + ", horizontalThreshold=" + profile.horizontalRollThreshold()
                + ", verticalThreshold=" + profile.verticalRollThreshold()
                + ", yawLerp=" + profile.yawLerpStep()
                + ", pitchLerp=" + profile.pitchLerpStep()
            + ", rollReturnLerp=" + profile.rollReturnLerpStep()
            + " | length units: pixels"), false);
        return 1;
    }

    /**
     * Replaces one roll profile field by rebuilding the whole profile from the current values.
     * Returns 1 on success and 0 for a non-rollable type, an unknown field or a rejected value.
     */
    private static int setRollProfileField(CommandSourceStack source, ThrowTestType type, String field, double value) {
        if (!type.rollable) {
            source.m_81352_(Component.m_237113_("Type " + type.id + " is not rollable."));
            return 0;
        }

        // The current profile, which may be an earlier override, is the base, so repeated "set"
        // calls build on each other until a reset.
        RollablePhysicsProfile current = ThrowableTuningRegistry.getRollableProfile(type.entityClass, type.defaultRollProfile);
        RollablePhysicsProfile updated;

        // Any IllegalArgumentException raised while building the new profile is reported as an
        // invalid value, and the stored profile stays unchanged.
        try {
            // Field names are matched case-insensitively, so "Radius" and "RADIUS_PX" both select
            // the radius case.
            updated = switch (field.toLowerCase(Locale.ROOT)) {
                // "radius" and "radius_px" are aliases: both write the value into the pixel-unit
                // radius slot shown as radiusPx.
                case "radius", "radius_px" -> new RollablePhysicsProfile(
                    value,
                    current.cylinderHalfLength(),
                        current.rollingFriction(),
                        current.rollingStopSpeed(),
                        current.impactRollingScale(),
                    current.supportProbeDepth(),
                        current.maxRollStepDegrees(),
                        current.horizontalRollThreshold(),
                    current.verticalRollThreshold(),
                    current.yawLerpStep(),
                    current.pitchLerpStep(),
                    current.rollReturnLerpStep()
                );
                // "half_length" and "half_length_px" are aliases for the pixel-unit half length.
                case "half_length", "half_length_px" -> new RollablePhysicsProfile(
                    current.cylinderRadius(),
                    value,
                    current.rollingFriction(),
                    current.rollingStopSpeed(),
                    current.impactRollingScale(),
                    current.supportProbeDepth(),
                    current.maxRollStepDegrees(),
                    current.horizontalRollThreshold(),
                    current.verticalRollThreshold(),
                    current.yawLerpStep(),
                    current.pitchLerpStep(),
                    current.rollReturnLerpStep()
                );
                case "friction" -> new RollablePhysicsProfile(
                        current.cylinderRadius(),
                        current.cylinderHalfLength(),
                        value,
                        current.rollingStopSpeed(),
                        current.impactRollingScale(),
                        current.supportProbeDepth(),
                        current.maxRollStepDegrees(),
                        current.horizontalRollThreshold(),
                    current.verticalRollThreshold(),
                    current.yawLerpStep(),
                    current.pitchLerpStep(),
                    current.rollReturnLerpStep()
                );
                case "stop_speed" -> new RollablePhysicsProfile(
                        current.cylinderRadius(),
                        current.cylinderHalfLength(),
                        current.rollingFriction(),
                        value,
                        current.impactRollingScale(),
                        current.supportProbeDepth(),
                        current.maxRollStepDegrees(),
                        current.horizontalRollThreshold(),
                    current.verticalRollThreshold(),
                    current.yawLerpStep(),
                    current.pitchLerpStep(),
                    current.rollReturnLerpStep()
                );
                case "impact_scale" -> new RollablePhysicsProfile(
                        current.cylinderRadius(),
                        current.cylinderHalfLength(),
                        current.rollingFriction(),
                        current.rollingStopSpeed(),
                        value,
                        current.supportProbeDepth(),
                        current.maxRollStepDegrees(),
                        current.horizontalRollThreshold(),
                    current.verticalRollThreshold(),
                    current.yawLerpStep(),
                    current.pitchLerpStep(),
                    current.rollReturnLerpStep()
                );
                // "probe_depth" and "probe_depth_px" are aliases for the pixel-unit support probe
                // depth.
                case "probe_depth", "probe_depth_px" -> new RollablePhysicsProfile(
                    current.cylinderRadius(),
                    current.cylinderHalfLength(),
                    current.rollingFriction(),
                    current.rollingStopSpeed(),
                    current.impactRollingScale(),
                    value,
                    current.maxRollStepDegrees(),
                    current.horizontalRollThreshold(),
                    current.verticalRollThreshold(),
                    current.yawLerpStep(),
                    current.pitchLerpStep(),
                    current.rollReturnLerpStep()
                );
                case "max_roll_step" -> new RollablePhysicsProfile(
                        current.cylinderRadius(),
                        current.cylinderHalfLength(),
                        current.rollingFriction(),
                        current.rollingStopSpeed(),
                        current.impactRollingScale(),
                        current.supportProbeDepth(),
                        value,
                        current.horizontalRollThreshold(),
                    current.verticalRollThreshold(),
                    current.yawLerpStep(),
                    current.pitchLerpStep(),
                    current.rollReturnLerpStep()
                );
                case "horizontal_threshold" -> new RollablePhysicsProfile(
                        current.cylinderRadius(),
                        current.cylinderHalfLength(),
                        current.rollingFriction(),
                        current.rollingStopSpeed(),
                        current.impactRollingScale(),
                        current.supportProbeDepth(),
                        current.maxRollStepDegrees(),
                        value,
                    current.verticalRollThreshold(),
                    current.yawLerpStep(),
                    current.pitchLerpStep(),
                    current.rollReturnLerpStep()
                );
                case "vertical_threshold" -> new RollablePhysicsProfile(
                    current.cylinderRadius(),
                    current.cylinderHalfLength(),
                    current.rollingFriction(),
                    current.rollingStopSpeed(),
                    current.impactRollingScale(),
                    current.supportProbeDepth(),
                    current.maxRollStepDegrees(),
                    current.horizontalRollThreshold(),
                                            value,
                    current.yawLerpStep(),
                    current.pitchLerpStep(),
                    current.rollReturnLerpStep()
                );
                // The three lerp fields are narrowed to float here, while the earlier fields take
                // the double value directly.
                case "yaw_lerp" -> new RollablePhysicsProfile(
                        current.cylinderRadius(),
                        current.cylinderHalfLength(),
                        current.rollingFriction(),
                        current.rollingStopSpeed(),
                        current.impactRollingScale(),
                        current.supportProbeDepth(),
                        current.maxRollStepDegrees(),
                        current.horizontalRollThreshold(),
                                        current.verticalRollThreshold(),
                                        (float) value,
                        current.pitchLerpStep(),
                        current.rollReturnLerpStep()
                );
                case "pitch_lerp" -> new RollablePhysicsProfile(
                        current.cylinderRadius(),
                        current.cylinderHalfLength(),
                        current.rollingFriction(),
                        current.rollingStopSpeed(),
                        current.impactRollingScale(),
                        current.supportProbeDepth(),
                        current.maxRollStepDegrees(),
                        current.horizontalRollThreshold(),
                        current.verticalRollThreshold(),
                        current.yawLerpStep(),
                        (float) value,
                        current.rollReturnLerpStep()
                );
                case "roll_return_lerp" -> new RollablePhysicsProfile(
                        current.cylinderRadius(),
                        current.cylinderHalfLength(),
                        current.rollingFriction(),
                        current.rollingStopSpeed(),
                        current.impactRollingScale(),
                        current.supportProbeDepth(),
                        current.maxRollStepDegrees(),
                        current.horizontalRollThreshold(),
                        current.verticalRollThreshold(),
                        current.yawLerpStep(),
                        current.pitchLerpStep(),
                        (float) value
                );
                // An unknown field yields null instead of throwing, so it is reported separately
                // after the try block.
                default -> null;
            };
        } catch (IllegalArgumentException ex) {
            source.m_81352_(Component.m_237113_("Invalid value for field '" + field + "': " + ex.getMessage()));
            return 0;
        }

        if (updated == null) {
            source.m_81352_(Component.m_237113_("Unknown profile field '" + field + "'."));
            return 0;
        }

        // Only a fully built profile is stored, so a failed parse or an unknown field never leaves
        // a partial change behind.
        ThrowableTuningRegistry.setRollableProfile(type.entityClass, updated);
        source.m_288197_(() -> Component.m_237113_("Set " + type.id + " profile field " + field + " to " + value + " (runtime only)."), true);
        return 1;
    }

    /**
     * Drops the stored override for the entity class, so later lookups receive the type's default
     * profile again.
     */
    private static int resetRollProfile(CommandSourceStack source, ThrowTestType type) {
        // Performs the same rollable check as the other profile commands, even though this path
        // never reads the null default.
        if (!type.rollable) {
            source.m_81352_(Component.m_237113_("Type " + type.id + " is not rollable."));
            return 0;
        }

        ThrowableTuningRegistry.clearRollableProfile(type.entityClass);
        source.m_288197_(() -> Component.m_237113_("Reset roll profile override for " + type.id + "."), true);
        return 1;
    }

    /**
     * Axis commands apply to every type. Noisemaker and molotov use the shared defaultRolling
     * profile as their fallback.
     */
    private static int showAxisProfile(CommandSourceStack source, ThrowTestType type) {
        ThrowableAxisProfile profile = ThrowableTuningRegistry.getAxisProfile(type.entityClass, type.defaultAxisProfile);
        // The trailing axis note lets the operator relate the x/y/z long-axis values to world
        // directions.
        source.m_288197_(() -> Component.m_237113_("Axis profile for " + type.id
                + ": longAxis=" + profile.longAxis()
                + ", launchFacingSide=" + profile.launchFacingSide()
                + ", yawOffset=" + profile.yawOffsetDegrees()
                + ", basePitch=" + profile.basePitchDegrees()
                + ", baseRoll=" + profile.baseRollDegrees()
                + " | Minecraft axes: X=East/West, Y=Up/Down, Z=South/North"), false);
        return 1;
    }

    /**
     * The axis text is parsed by ThrowableLongAxis.fromString, whose exception message is passed
     * straight to the operator when parsing fails.
     */
    private static int setAxisLongAxis(CommandSourceStack source, ThrowTestType type, String axisRaw) {
        ThrowableLongAxis axis;
        try {
            axis = ThrowableLongAxis.fromString(axisRaw);
        } catch (IllegalArgumentException ex) {
            source.m_81352_(Component.m_237113_(ex.getMessage()));
            return 0;
        }

        // Like every axis setter below, this reads the current profile, copies the other four
        // fields and replaces one, so earlier overrides are kept.
        ThrowableAxisProfile current = ThrowableTuningRegistry.getAxisProfile(type.entityClass, type.defaultAxisProfile);
        ThrowableTuningRegistry.setAxisProfile(type.entityClass, new ThrowableAxisProfile(
                axis,
                current.launchFacingSide(),
                current.yawOffsetDegrees(),
                current.basePitchDegrees(),
                current.baseRollDegrees()
        ));

        source.m_288197_(() -> Component.m_237113_("Set axis longAxis for " + type.id + " to " + axis + " (runtime only)."), true);
        return 1;
    }

    /**
     * The side text is upper-cased before the enum lookup, so "front" resolves to FRONT. Any name
     * that is not a constant is rejected with the raw input in the message.
     */
    private static int setAxisLaunchSide(CommandSourceStack source, ThrowTestType type, String sideRaw) {
        ThrowableFacingSide side;
        try {
            side = ThrowableFacingSide.valueOf(sideRaw.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) {
            source.m_81352_(Component.m_237113_("Unsupported launch side: " + sideRaw));
            return 0;
        }

        ThrowableAxisProfile current = ThrowableTuningRegistry.getAxisProfile(type.entityClass, type.defaultAxisProfile);
        ThrowableTuningRegistry.setAxisProfile(type.entityClass, new ThrowableAxisProfile(
                current.longAxis(),
                side,
                current.yawOffsetDegrees(),
                current.basePitchDegrees(),
                current.baseRollDegrees()
        ));

        source.m_288197_(() -> Component.m_237113_("Set axis launch side for " + type.id + " to " + side + " (runtime only)."), true);
        return 1;
    }

    /**
     * The degrees argument is limited to -360..360 and narrowed to float at parse time; the value
     * is stored without wrapping.
     */
    private static int setAxisYawOffset(CommandSourceStack source, ThrowTestType type, float yawOffset) {
        ThrowableAxisProfile current = ThrowableTuningRegistry.getAxisProfile(type.entityClass, type.defaultAxisProfile);
        ThrowableTuningRegistry.setAxisProfile(type.entityClass, new ThrowableAxisProfile(
                current.longAxis(),
                current.launchFacingSide(),
                yawOffset,
                current.basePitchDegrees(),
                current.baseRollDegrees()
        ));

        source.m_288197_(() -> Component.m_237113_("Set axis yaw offset for " + type.id + " to " + yawOffset + " degrees (runtime only)."), true);
        return 1;
    }

    /**
     * Sets the base pitch through the same copy-and-replace step, accepting the same -360..360
     * range.
     */
    private static int setAxisBasePitch(CommandSourceStack source, ThrowTestType type, float basePitch) {
        ThrowableAxisProfile current = ThrowableTuningRegistry.getAxisProfile(type.entityClass, type.defaultAxisProfile);
        ThrowableTuningRegistry.setAxisProfile(type.entityClass, new ThrowableAxisProfile(
                current.longAxis(),
                current.launchFacingSide(),
                current.yawOffsetDegrees(),
                basePitch,
                current.baseRollDegrees()
        ));

        source.m_288197_(() -> Component.m_237113_("Set axis base pitch for " + type.id + " to " + basePitch + " degrees (runtime only)."), true);
        return 1;
    }

    /**
     * Sets the base roll through the same copy-and-replace step, accepting the same -360..360
     * range.
     */
    private static int setAxisBaseRoll(CommandSourceStack source, ThrowTestType type, float baseRoll) {
        ThrowableAxisProfile current = ThrowableTuningRegistry.getAxisProfile(type.entityClass, type.defaultAxisProfile);
        ThrowableTuningRegistry.setAxisProfile(type.entityClass, new ThrowableAxisProfile(
                current.longAxis(),
                current.launchFacingSide(),
                current.yawOffsetDegrees(),
                current.basePitchDegrees(),
                baseRoll
        ));

        source.m_288197_(() -> Component.m_237113_("Set axis base roll for " + type.id + " to " + baseRoll + " degrees (runtime only)."), true);
        return 1;
    }

    /**
     * Clears the axis override for the entity class. There is no rollable check here, because
     * every type has a non-null default axis profile.
     */
    private static int resetAxisProfile(CommandSourceStack source, ThrowTestType type) {
        ThrowableTuningRegistry.clearAxisProfile(type.entityClass);
        source.m_288197_(() -> Component.m_237113_("Reset axis profile override for " + type.id + "."), true);
        return 1;
    }

    /**
     * Links each command id to the data the handlers need: the entity class used as the registry
     * key, an item supplier, a spawn factory, a rollable flag and default roll and axis profiles.
     */
    private enum ThrowTestType {
        PIPE_BOMB("pipe_bomb", PipeBombEntity.class, SulfurItems.PIPE_BOMB, (level, player) -> new PipeBombEntity(level, player), true, PipeBombEntity.DEFAULT_ROLL_PROFILE, PipeBombEntity.DEFAULT_AXIS_PROFILE),
        NAIL_BOMB("nail_bomb", NailBombEntity.class, SulfurItems.NAIL_BOMB, (level, player) -> new NailBombEntity(level, player), true, NailBombEntity.DEFAULT_ROLL_PROFILE, NailBombEntity.DEFAULT_AXIS_PROFILE),
        INCENDIARY("incendiary", IncendiaryEntity.class, SulfurItems.INCENDIARY, (level, player) -> new IncendiaryEntity(level, player), true, IncendiaryEntity.DEFAULT_ROLL_PROFILE, IncendiaryEntity.DEFAULT_AXIS_PROFILE),
        /**
         * The non-rollable entries pass null as their roll default, which is why every
         * roll-profile command checks the rollable flag first.
         */
        NOISEMAKER("noisemaker", NoisemakerEntity.class, SulfurItems.NOISEMAKER, (level, player) -> new NoisemakerEntity(level, player), false, null, ThrowableAxisProfile.defaultRolling()),
        MOLOTOV("molotov", MolotovEntity.class, SulfurItems.MOLOTOV, (level, player) -> new MolotovEntity(level, player), false, null, ThrowableAxisProfile.defaultRolling());

        /**
         * Lowercase id typed in commands and used in feedback; fromId matches input against it.
         */
        final String id;
        /**
         * Key under which ThrowableTuningRegistry stores overrides, so overrides apply per entity
         * class.
         */
        final Class<? extends Entity> entityClass;
        /**
         * Read at each spawn to give the projectile a matching item; a null result leaves the item
         * unset.
         */
        final Supplier<Item> itemSupplier;
        /**
         * Creates a new entity owned by the player; spawnThrowables requires the result to be a
         * ThrowableItemProjectile.
         */
        final BiFunction<ServerLevel, ServerPlayer, Entity> factory;
        final boolean rollable;
        /**
         * Null for non-rollable types.
         */
        final RollablePhysicsProfile defaultRollProfile;
        final ThrowableAxisProfile defaultAxisProfile;

        ThrowTestType(String id,
                      Class<? extends Entity> entityClass,
                      Supplier<Item> itemSupplier,
                      BiFunction<ServerLevel, ServerPlayer, Entity> factory,
                      boolean rollable,
                      RollablePhysicsProfile defaultRollProfile,
                      ThrowableAxisProfile defaultAxisProfile) {
            this.id = id;
            this.entityClass = entityClass;
            this.itemSupplier = itemSupplier;
            this.factory = factory;
            this.rollable = rollable;
            this.defaultRollProfile = defaultRollProfile;
            this.defaultAxisProfile = defaultAxisProfile;
        }

        /**
         * Lower-cases the input and scans every constant for a matching id. Unmatched input throws
         * IllegalArgumentException that includes the raw text.
         */
        static ThrowTestType fromId(String rawId) {
            String normalized = rawId.toLowerCase(Locale.ROOT);
            for (ThrowTestType type : values()) {
                if (type.id.equals(normalized)) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Unknown throwtest type: " + rawId);
        }

        /**
         * Builds the suggestion list from every constant in declaration order, so a new constant
         * is suggested automatically.
         */
        static String[] ids() {
            ThrowTestType[] values = values();
            String[] ids = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                ids[i] = values[i].id;
            }
            return ids;
        }

        /**
         * Lists by hand the three constants whose rollable flag is true; it must be changed along
         * with that flag when entries are added.
         */
        static String[] rollableIds() {
            return new String[]{PIPE_BOMB.id, NAIL_BOMB.id, INCENDIARY.id};
        }
    }
}
