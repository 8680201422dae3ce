// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Rays from the centre wear down through block resistance; every cell they reach (air too) is affected: its block breaks,
 * and a fire-making blast lights one in three of its air cells above a solid block. Every entity within twice the
 * radius takes damage and a push scaled by closeness and by how much of it the centre sees.
 */
public class Explosion {
    private static final SoundEvent EXPLODE = SoundEvents.f_11913_;

    public enum BlockInteraction {
        KEEP,
        DESTROY,
        DESTROY_WITH_DECAY
    }

    private final Level level;
    @Nullable
    private final Entity source;
    private final DamageSource damageSource;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final boolean fire;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, @Nullable Entity source, @Nullable DamageSource damageSource, double x, double y, double z, float radius, boolean fire, BlockInteraction blockInteraction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.fire = fire;
        this.blockInteraction = blockInteraction;
        this.damageSource = damageSource != null ? damageSource : level.m_269111_().m_269036_(source, m_253049_());
    }

    public Vec3 getPosition() {
        return new Vec3(x, y, z);
    }

    /** The one who caused it: the source itself when living, else the owner of a traceable source. */
    @Nullable
    public LivingEntity m_253049_() {
        if (source instanceof LivingEntity living) {
            return living;
        }
        if (source instanceof TraceableEntity traceable && traceable.m_19749_() instanceof LivingEntity owner) {
            return owner;
        }
        return null;
    }

    public void m_46061_() {
        level.m_214171_(GameEvent.EXPLODE, getPosition(), GameEvent.Context.m_223717_(source));
        Set<BlockPos> blocks = new HashSet<>();
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                for (int k = 0; k < 16; k++) {
                    if (i != 0 && i != 15 && j != 0 && j != 15 && k != 0 && k != 15) {
                        continue;
                    }
                    double dx = i / 15.0F * 2.0F - 1.0F;
                    double dy = j / 15.0F * 2.0F - 1.0F;
                    double dz = k / 15.0F * 2.0F - 1.0F;
                    double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    dx /= length;
                    dy /= length;
                    dz /= length;
                    float intensity = radius * (0.7F + level.f_46441_.m_188501_() * 0.6F);
                    double px = x;
                    double py = y;
                    double pz = z;
                    for (; intensity > 0.0F; intensity -= 0.22500001F) {
                        BlockPos pos = BlockPos.m_274561_(px, py, pz);
                        if (level.m_151570_(pos)) {
                            break;
                        }
                        BlockState state = level.m_8055_(pos);
                        if (!state.m_60795_()) {
                            // Only a non-air block's own resistance counts here; the game takes
                            // the larger of block and fluid resistance, so waterlogged blocks
                            // resist like water, and an entity source can change it.
                            intensity -= (state.getExplosionResistance(level, pos, this) + 0.3F) * 0.3F;
                        }
                        if (intensity > 0.0F) {
                            blocks.add(pos);
                        }
                        px += dx * 0.3D;
                        py += dy * 0.3D;
                        pz += dz * 0.3D;
                    }
                }
            }
        }
        toBlow.addAll(blocks);

        double reach = radius * 2.0F;
        AABB area = new AABB(x - reach - 1.0D, y - reach - 1.0D, z - reach - 1.0D, x + reach + 1.0D, y + reach + 1.0D, z + reach + 1.0D);
        Vec3 center = getPosition();
        for (Entity entity : level.m_45933_(source, area)) {
            double closeness = entity.m_20182_().m_82554_(center) / reach;
            if (closeness > 1.0D) {
                continue;
            }
            double dx = entity.m_20185_() - x;
            double dy = entity.m_20188_() - y;
            double dz = entity.m_20189_() - z;
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (distance == 0.0D) {
                continue;
            }
            double impact = (1.0D - closeness) * m_46064_(center, entity);
            // The damage keeps its fraction, while the game truncates it first: impact 0.4 with
            // reach 8 gives (0.16 + 0.4) / 2 * 7 * 8 + 1 = 16.68 here and 16 there. The game also
            // skips entities that ignore explosions.
            entity.m_6469_(damageSource, (float) ((impact * impact + impact) / 2.0D * 7.0D * reach + 1.0D));
            // This push is never lessened by blast protection, which the game applies to living
            // entities.
            entity.m_20256_(entity.m_20184_().m_82520_(dx / distance * impact, dy / distance * impact, dz / distance * impact));
        }
    }

    /** The share of sample points on the entity's box that have a clear line to the centre. */
    public static float m_46064_(Vec3 center, Entity entity) {
        AABB box = entity.m_20191_();
        double stepX = 1.0D / ((box.f_82291_ - box.f_82288_) * 2.0D + 1.0D);
        double stepY = 1.0D / ((box.f_82292_ - box.f_82289_) * 2.0D + 1.0D);
        double stepZ = 1.0D / ((box.f_82293_ - box.f_82290_) * 2.0D + 1.0D);
        double offsetX = (1.0D - Math.floor(1.0D / stepX) * stepX) / 2.0D;
        double offsetZ = (1.0D - Math.floor(1.0D / stepZ) * stepZ) / 2.0D;
        int seen = 0;
        int total = 0;
        for (double fx = 0.0D; fx <= 1.0D; fx += stepX) {
            for (double fy = 0.0D; fy <= 1.0D; fy += stepY) {
                for (double fz = 0.0D; fz <= 1.0D; fz += stepZ) {
                    Vec3 point = new Vec3(box.f_82288_ + (box.f_82291_ - box.f_82288_) * fx + offsetX,
                            box.f_82289_ + (box.f_82292_ - box.f_82289_) * fy,
                            box.f_82290_ + (box.f_82293_ - box.f_82290_) * fz + offsetZ);
                    if (entity.m_9236_().m_45547_(new ClipContext(point, center, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity)).m_6662_() == HitResult.Type.MISS) {
                        seen++;
                    }
                    total++;
                }
            }
        }
        return total == 0 ? 0.0F : (float) seen / total;
    }

    public void m_46075_(boolean spawnParticles) {
        // spawnParticles is ignored and no particle is made, and the sound is recorded on either
        // side; the game plays it only on the client.
        level.m_6263_(null, x, y, z, EXPLODE, SoundSource.BLOCKS, 4.0F, (1.0F + (level.f_46441_.m_188501_() - level.f_46441_.m_188501_()) * 0.2F) * 0.7F);
        if (level.m_5776_()) {
            return;
        }
        if (blockInteraction != BlockInteraction.KEEP) {
            Collections.shuffle(toBlow, new java.util.Random(level.f_46441_.m_188505_()));
            for (BlockPos pos : toBlow) {
                BlockState state = level.m_8055_(pos);
                if (state.m_60795_()) {
                    continue;
                }
                for (ItemStack drop : Block.getDrops(state)) {
                    if (blockInteraction == BlockInteraction.DESTROY || level.f_46441_.m_188501_() < 1.0F / radius) {
                        Block.m_49840_(level, pos, drop);
                    }
                }
                // Only air is set; the game's Forge hook also calls the block's exploded callback,
                // which lights TNT caught in the blast.
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            }
        }
        if (fire) {
            for (BlockPos pos : toBlow) {
                if (level.f_46441_.m_188503_(3) == 0 && level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7495_()).m_60804_(level, pos.m_7495_())) {
                    level.m_7731_(pos, Blocks.f_50083_.m_49966_(), 3);
                }
            }
        }
    }
}
