package org.bridatro.powderedup.command;

import host.Game;
import java.util.List;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.simple.SimpleChannel;

/** Shared set-up for the command, config, packet and advancement tests: a stone pad in x [7000, 7200), z [-100, 100). */
final class Scene {
    static final AABB REGION = new AABB(7000, -64, -100, 7200, 320, 100);
    private static boolean floor;

    private Scene() {
    }

    static ServerLevel level() {
        return Game.level();
    }

    /** The pad (laid once), with every non-player entity of the region removed. */
    static void clear() {
        ServerLevel level = level();
        if (!floor) {
            for (int x = 7000; x < 7200; x++)
                for (int z = -100; z < 100; z++) level.m_7731_(new BlockPos(x, -1, z), Blocks.f_50069_.m_49966_(), 3);
            floor = true;
        }
        for (Entity e : level.m_6249_(null, REGION, e -> !(e instanceof Player))) e.m_146870_();
        level.tick();
    }

    /** The player at (x, 0, z) looking by yaw/pitch: full health, not burning, empty inventory, survival, no messages or packets. */
    static ServerPlayer player(ServerPlayer p, double x, double z, float yaw, float pitch) {
        p.m_5810_();
        p.m_150109_().m_6211_();
        p.m_150110_().f_35937_ = false;
        p.m_20260_(false);
        p.m_21153_(p.m_21233_());
        p.m_20095_();
        p.f_19802_ = 0;
        p.m_20256_(Vec3.f_82478_);
        p.m_7678_(x, 0, z, yaw, pitch);
        p.displayedMessages.clear();
        p.systemMessages.clear();
        p.f_8906_.sentPackets.clear();
        p.getPersistentData().m_128473_("PowderedUpNailCount");
        return p;
    }

    static ServerPlayer dev() {
        return player(Game.player(), 7100.5, 0.5, 0, 0);
    }

    static <T extends Entity> List<T> entities(Class<T> type) {
        return level().m_6443_(type, REGION, e -> true);
    }

    /** The messages on the mod's channel sent to the player, of the given class. */
    static <T> List<T> sent(ServerPlayer p, Class<T> type) {
        return p.f_8906_.sentPackets.stream().filter(o -> o instanceof SimpleChannel.Payload pl && type.isInstance(pl.message()))
                .map(o -> type.cast(((SimpleChannel.Payload) o).message())).toList();
    }

    /** Whether the player has the advancement powderedup:<path>. */
    static boolean done(ServerPlayer p, String path) {
        Advancement advancement = Game.server().getAdvancements().getAdvancement(new ResourceLocation("powderedup", path));
        return Game.server().m_6846_().getPlayerAdvancements(p).isDone(advancement);
    }

    /** A value of the mod's config of that type, by its dotted path. */
    @SuppressWarnings("unchecked")
    static <T> ForgeConfigSpec.ConfigValue<T> value(ModConfig.Type type, String path) {
        return (ForgeConfigSpec.ConfigValue<T>) ModLoadingContext.get().getConfigs().stream().filter(c -> c.getType() == type)
                .findFirst().orElseThrow().getSpec().getValues().get(path);
    }

    /** Sets a config value and saves it (a reload), as an edit of the config file would. */
    static <T> void set(ForgeConfigSpec.ConfigValue<T> value, T v) {
        value.set(v);
        value.save();
        Game.tick(1);
    }
}
