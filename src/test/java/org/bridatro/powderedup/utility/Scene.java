package org.bridatro.powderedup.utility;

import host.Game;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** The utility region (x in [4000, 4200), z in [-100, 100)): pads, players, throws and clean-up. */
final class Scene {
    static final BlockState STONE = Blocks.f_50069_.m_49966_();

    private Scene() {}

    static ServerLevel level() {
        return Game.level();
    }

    static void set(int x, int y, int z, BlockState state) {
        level().m_7731_(new BlockPos(x, y, z), state, 3);
    }

    /** A 36x36 stone pad at y=-1 from (x0, -18), air above up to y=7, with a one-block rim that keeps rolling things on it. */
    static void pad(int x0) {
        for (int x = x0; x < x0 + 36; x++)
            for (int z = -18; z < 18; z++) {
                set(x, -1, z, STONE);
                boolean rim = x == x0 || x == x0 + 35 || z == -18 || z == 17;
                for (int y = 0; y < 8; y++) set(x, y, z, y == 0 && rim ? STONE : Blocks.f_50016_.m_49966_());
            }
    }

    /** The player standing at (x, y, z), healthy, empty-handed, no effects, survival, full air. */
    static ServerPlayer place(ServerPlayer p, double x, double y, double z, float yaw, float pitch) {
        p.m_7678_(x, y, z, yaw, pitch);
        p.m_21153_(p.m_21233_());
        p.m_150109_().m_6211_();
        p.f_36095_.m_142503_(ItemStack.f_41583_);
        for (MobEffectInstance e : new ArrayList<>(p.m_21220_())) p.m_21195_(e.m_19544_());
        p.m_150110_().f_35937_ = false;
        p.m_150110_().f_35934_ = false;
        p.m_20260_(false);
        p.m_20301_(p.m_6062_());
        p.f_20916_ = 0;
        p.f_19802_ = 0;
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        return p;
    }

    /** The player on a two-block stone pillar at the block (x, z): out of a zombie's reach. */
    static ServerPlayer onPillar(ServerPlayer p, int x, int z, float yaw, float pitch) {
        set(x, 0, z, STONE);
        set(x, 1, z, STONE);
        return place(p, x + 0.5, 2, z + 0.5, yaw, pitch);
    }

    /** Sends the player out of everything's range. */
    static void park(ServerPlayer p) {
        place(p, 4198.5, 0, 98.5, 0, 0);
    }

    /** Holds use with the stack for the given ticks, releases, and returns the entity of that type it threw. */
    static <T extends Entity> T toss(ServerPlayer p, ItemStack stack, int holdTicks, Class<T> type) {
        p.m_21008_(InteractionHand.MAIN_HAND, stack);
        p.useItem(InteractionHand.MAIN_HAND);
        Game.tick(holdTicks);
        p.m_21253_();
        List<T> thrown = level().m_6443_(type, p.m_20191_().m_82400_(4), e -> true);
        if (thrown.isEmpty()) throw new AssertionError("nothing thrown");
        return thrown.get(0);
    }

    /** Ticks until the condition holds (at most max ticks); fails otherwise. */
    static void until(BooleanSupplier condition, int max, String what) {
        for (int i = 0; i < max && !condition.getAsBoolean(); i++) Game.tick(1);
        if (!condition.getAsBoolean()) throw new AssertionError("never: " + what);
    }

    static Zombie zombie(double x, double z, Vec3 facing) {
        Zombie zombie = new Zombie(level());
        zombie.m_7678_(x, 0, z, 0, 0);
        lookAt(zombie, facing);
        level().m_7967_(zombie);
        return zombie;
    }

    static <T extends Entity> T lookAt(T e, Vec3 point) {
        Vec3 d = point.m_82546_(e.m_146892_());
        e.m_146922_((float) Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90.0F);
        e.m_146926_((float) -Math.toDegrees(Math.atan2(d.f_82480_, Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_))));
        if (e instanceof LivingEntity living) living.f_20885_ = e.m_146908_();
        return e;
    }

    static <T extends Entity> List<T> near(Class<T> type, Vec3 centre, double radius) {
        return level().m_6443_(type, new AABB(centre, centre).m_82400_(radius), e -> !(e instanceof Player));
    }

    /** Discards every non-player entity over the pad at x0. */
    static void clear(int x0) {
        for (Entity e : level().m_6443_(Entity.class, new AABB(x0 - 4, -80, -22, x0 + 40, 80, 22), e -> !(e instanceof Player))) e.m_146870_();
        Game.tick(1);
    }
}
