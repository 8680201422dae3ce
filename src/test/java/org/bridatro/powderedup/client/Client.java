package org.bridatro.powderedup.client;

import host.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Shared scene for the client tests: a stone pad at y = -1 in x [8000, 8048), z [-16, 16); Dev at its west end looking east. */
final class Client {
    static final AABB REGION = new AABB(8000, -64, -100, 8200, 320, 100);
    private static boolean laid;

    private Client() {}

    static Minecraft mc() {
        return Game.client();
    }

    static ServerLevel level() {
        return Game.level();
    }

    /** Discards every entity but players in the region (each test ends with this). */
    static void clear() {
        for (Entity e : level().m_6249_(null, REGION, e -> !(e instanceof Player))) e.m_146870_();
        Game.tick(1);
    }

    /** Clears the region of all but players, logs out every player but Dev and Alice, and puts Dev, reset, at (8002.5, 0, 0.5) looking east; one tick so the client follows. */
    static ServerPlayer dev() {
        if (!laid) {
            for (BlockPos p : BlockPos.m_121976_(8000, -1, -16, 8047, -1, 15)) level().m_7731_(p, Blocks.f_50069_.m_49966_(), 3);
            laid = true;
        }
        for (Entity e : level().m_6249_(null, REGION, e -> !(e instanceof Player))) e.m_146870_();
        ServerPlayer p = Game.player();
        for (ServerPlayer other : java.util.List.copyOf(Game.players())) {
            if (other != p && !other.m_36316_().getName().equals("Alice")) Game.logout(other);
        }
        p.m_5810_();
        p.m_150109_().m_6211_();
        p.m_150109_().f_35977_ = 0;
        for (var effect : java.util.List.copyOf(p.m_21220_())) p.m_21195_(effect.m_19544_());
        p.m_20260_(false);
        p.m_21153_(p.m_21233_());
        p.m_20256_(Vec3.f_82478_);
        p.m_7678_(8002.5, 0, 0.5, -90, 0);
        mc().f_91074_.m_5810_();
        Game.tick(1);
        return p;
    }

    /** The client leaves and joins again, so no flash or ring of an earlier test is still on. */
    static void rejoin() {
        Game.logout(Game.player());
        Game.player(Game.DEFAULT_PLAYER);
    }

    static <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.m_20615_(level());
        entity.m_7678_(x, y, z, 0, 0);
        level().m_7967_(entity);
        return entity;
    }

    /** The client's copy of a server entity (null if it has none). */
    @SuppressWarnings("unchecked")
    static <T extends Entity> T copy(T entity) {
        return (T) mc().f_91073_.getEntityByUuid(entity.m_20148_());
    }

    /** How many sounds with this id are playing on the client. */
    static long playing(net.minecraft.resources.ResourceLocation id) {
        return mc().m_91106_().soundEngine.playing.keySet().stream().filter(s -> s.m_7904_().equals(id)).count();
    }

    /** One frame; returns what was drawn. */
    static MultiBufferSource.BufferSource frame() {
        mc().renderFrame(1.0F);
        return mc().m_91269_().m_110104_();
    }
}
