package org.bridatro.powderedup.charge;

import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;

/** Shared set-up for the charge tests: a stone pad in x [2000, 2200), z [-100, 100), a reset player, throws. */
final class Scene {
    private Scene() {
    }

    static ServerLevel level() {
        return Game.level();
    }

    /** A clean stone pad at y = -1 around (cx, cz), air above it, no entities left but players. */
    static void pad(int cx, int cz, int r) {
        ServerLevel level = level();
        for (int x = cx - r; x <= cx + r; x++)
            for (int z = cz - r; z <= cz + r; z++)
                for (int y = -1; y < 8; y++) set(x, y, z, y < 0 ? Blocks.f_50069_ : Blocks.f_50016_);
        for (Entity e : level.m_6249_(null, new AABB(cx - r - 8, -8, cz - r - 8, cx + r + 8, 24, cz + r + 8), e -> !(e instanceof Player)))
            e.m_146870_();
        level.tick();
    }

    static void set(int x, int y, int z, Block block) {
        level().m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
    }

    /** The player at (x, 0, z) looking by yaw/pitch, full health, empty inventory, survival, standing. */
    static ServerPlayer player(ServerPlayer p, double x, double z, float yaw, float pitch) {
        p.m_5810_();
        p.m_150109_().m_6211_();
        p.m_150110_().f_35937_ = false;
        p.m_20260_(false);
        p.m_21153_(p.m_21233_());
        p.f_19802_ = 0;
        p.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        p.m_7678_(x, 0, z, yaw, pitch);
        p.f_20883_ = yaw;
        p.f_20885_ = yaw;
        p.displayedMessages.clear();
        return p;
    }

    static ServerPlayer player(double x, double z, float yaw, float pitch) {
        return player(Game.player(), x, z, yaw, pitch);
    }

    static ItemStack give(Player p, InteractionHand hand, Item item) {
        ItemStack stack = new ItemStack(item);
        p.m_21008_(hand, stack);
        return stack;
    }

    /** Charges the item in the main hand for the given ticks and releases it; returns the charge it threw. */
    static <T extends AbstractStickyChargeEntity> T throwHeld(ServerPlayer p, Class<T> type, int ticks) {
        List<T> before = level().m_6443_(type, everywhere(), e -> true);
        p.useItem(InteractionHand.MAIN_HAND);
        Game.tick(ticks);
        p.m_21253_();
        List<T> after = level().m_6443_(type, everywhere(), e -> !before.contains(e));
        return after.size() == 1 ? after.get(0) : null;
    }

    static Zombie zombie(double x, double y, double z) {
        Zombie zombie = EntityType.ZOMBIE.m_20615_(level());
        zombie.m_7678_(x, y, z, 0, 0);
        zombie.m_21557_(true);
        level().m_7967_(zombie);
        return zombie;
    }

    static List<net.minecraft.world.level.Level.PlayedSound> sounds(net.minecraft.sounds.SoundEvent sound) {
        return level().sounds.stream().filter(s -> s.sound() == sound).toList();
    }

    static AABB everywhere() {
        return new AABB(1900, -64, -200, 2300, 320, 200);
    }

    /** Ticks until the condition holds or the limit runs out; returns the ticks used. */
    static int tickUntil(int limit, java.util.function.BooleanSupplier done) {
        for (int i = 1; i <= limit; i++) {
            Game.tick(1);
            if (done.getAsBoolean()) return i;
        }
        return -1;
    }
}
