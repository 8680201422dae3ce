/*
 * A thrown charge that, on detonation, fires a cone-shaped jet from its mouth, breaking blocks and
 * damaging living entities inside the cone. explode() picks one jet direction and passes it, with
 * the bounding-box centre as origin, to the block pass, then to the entity pass, then to the
 * visual effect. Both passes share the range, entry-radius and half-angle constants, scaled by the
 * detonation effect scale. The block pass must run first because the entity pass casts rays
 * through whatever blocks remain.
 */
package org.bridatro.powderedup.common.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.common.advancement.PowderedUpAdvancements;
import org.bridatro.powderedup.common.handler.ShapedExplosionEffect;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurItems;

public class ShapedChargeEntity extends AbstractStickyChargeEntity {
    // Directional forward breach. The sticky entity already owns fuse, face mount, and drop behaviour.
    private static final double JET_RANGE = 5.0D; // metres
    /**
     * The cone widens by tan(23°) ≈ 0.42 metres of radius for each metre along the jet.
     */
    private static final double JET_HALF_ANGLE_DEGREES = 23.0D;
    /**
     * Cone radius at the charge mouth, before any widening.
     */
    private static final double ENTRY_RADIUS = 0.45D; // metres
    /**
     * Damage at the mouth at damage scale 1; it falls off linearly to 55% of this at full range.
     */
    private static final float MAX_JET_DAMAGE = 24.0F;

    public ShapedChargeEntity(EntityType<? extends AbstractStickyChargeEntity> type, Level level) {
        super(type, level);
    }

    public ShapedChargeEntity(Level level, LivingEntity thrower) {
        super(SulfurEntities.SHAPED_CHARGE_ENTITY.get(), level, thrower);
    }

    @Override
    protected boolean canStickToEntities() {
        return false;
    }

    @Override
    protected double getSurfaceOffset() {
        // Keep the mouth close to the surface so the jet visibly starts at the charge mouth.
        return 0.02D;
    }

    protected Item m_7881_() {
        return SulfurItems.SHAPED_CHARGE.get();
    }

    @Override
    public SoundConfig getSoundConfig() {
        return new SoundConfig(0.8F, 1.2F, 2, 20, 1.0F, 1.3F);
    }

    @Override
    public void explode() {
        // The exploding flag stops a second call from firing the jet twice, and non-server levels
        // never run the effect.
        if (this.exploding || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        this.exploding = true;

        Vec3 center = this.m_20191_().m_82399_();
        Vec3 jetDirection = this.getJetDirection();

        // Blocks are broken first so the entity occlusion check sees the fresh breach.
        this.destroyBlocksInCone(serverLevel, center, jetDirection);
        this.damageEntitiesInCone(serverLevel, center, jetDirection);
        ShapedExplosionEffect.breachingJet(serverLevel, center, jetDirection);
        serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.BLOCKS, 2.4F, 0.82F);
        // Called last, after the effect and sound have read this entity's position.
        this.m_146870_();
    }

    private Vec3 getJetDirection() {
        // Block-mounted charges use their face; free charges fall back to their motion.
        if (this.getStuckState() == StuckState.STUCK_TO_BLOCK) {
            // attachedFace is the face clicked on the target, so the charge mouth points opposite it.
            return Vec3.m_82528_(this.getAttachedFace().m_122424_().m_122436_());
        }

        Vec3 deltaMovement = this.m_20184_();
        // Motion with squared length at or below 1e-6 has no usable heading, so the jet points
        // straight down.
        if (deltaMovement.m_82556_() > 1.0E-6D) {
            return deltaMovement.m_82541_();
        }
        return new Vec3(0.0D, -1.0D, 0.0D);
    }

    private void destroyBlocksInCone(ServerLevel level, Vec3 origin, Vec3 direction) {
        // Cone widening from the entry radius along the jet direction.
        double effectScale = this.getDetonationEffectScale();
        double jetRange = JET_RANGE * effectScale;
        double entryRadius = ENTRY_RADIUS * effectScale;
        // At scale 1: 0.45 + 5 × 0.4245 ≈ 2.57 metres of radius at the far end.
        double endRadius = entryRadius + jetRange * Math.tan(Math.toRadians(JET_HALF_ANGLE_DEGREES));
        // The box spans from the origin to the jet's end point and is grown by the end radius plus
        // 0.75, so blocks at the wide end's corners are still visited.
        AABB searchBox = new AABB(origin, origin)
                .m_82369_(direction.m_82490_(jetRange))
                .m_82400_(endRadius + 0.75D);

        BlockPos min = BlockPos.m_274561_(searchBox.f_82288_, searchBox.f_82289_, searchBox.f_82290_);
        BlockPos max = BlockPos.m_274561_(searchBox.f_82291_, searchBox.f_82292_, searchBox.f_82293_);
        double tanHalfAngle = Math.tan(Math.toRadians(JET_HALF_ANGLE_DEGREES));

        for (BlockPos blockPos : BlockPos.m_121940_(min, max)) {
            BlockPos immutablePos = blockPos.m_7949_();
            Vec3 offset = Vec3.m_82512_(immutablePos).m_82546_(origin);
            double alongRange = offset.m_82526_(direction);
            // Blocks up to 0.35 behind the mouth are kept so the block the charge is mounted on
            // can be caught.
            if (alongRange < -0.35D || alongRange > jetRange) {
                continue;
            }

            // Pythagoras on the offset, treating direction as unit length; the clamp removes small
            // negative rounding results.
            double perpendicularSqr = Math.max(0.0D, offset.m_82556_() - alongRange * alongRange);
            double allowedRadius = entryRadius + Math.max(0.0D, alongRange) * tanHalfAngle;
            // The extra 0.5 lets a block count when its centre lies up to half a block outside the
            // cone.
            if (perpendicularSqr > square(allowedRadius + 0.5D)) {
                continue;
            }

            BlockState state = level.m_8055_(immutablePos);
            // Air-like states and states whose m_60800_ value is negative are left in place.
            if (!state.m_60795_() && state.m_60800_(level, immutablePos) >= 0.0F) {
                level.m_46953_(immutablePos, true, this);
            }
        }
    }

    private void damageEntitiesInCone(ServerLevel level, Vec3 origin, Vec3 direction) {
        // Entity damage follows the block check so fresh breaches and ray occlusion can influence it.
        double jetRange = JET_RANGE * this.getDetonationEffectScale();
        double entryRadius = ENTRY_RADIUS * this.getDetonationEffectScale();
        // A cube around the origin only gathers candidates; the cone test below does the real
        // filtering.
        AABB searchBox = new AABB(origin, origin).m_82400_(jetRange);
        Entity owner = this.m_19749_();
        DamageSource source = this.m_269291_().m_269036_(this, owner);
        double tanHalfAngle = Math.tan(Math.toRadians(JET_HALF_ANGLE_DEGREES));

        for (LivingEntity target : level.m_6443_(LivingEntity.class, searchBox, LivingEntity::m_6084_)) {
            Vec3 targetCenter = target.m_20191_().m_82399_();
            Vec3 offset = targetCenter.m_82546_(origin);
            double alongRange = offset.m_82526_(direction);
            // Unlike blocks, entities level with or behind the mouth are never hit.
            if (alongRange <= 0.0D || alongRange > jetRange) {
                continue;
            }

            double perpendicularSqr = Math.max(0.0D, offset.m_82556_() - alongRange * alongRange);
            // Half the target's width widens the cone, so wide targets are hit when their edge,
            // not only their centre, is inside.
            double targetAllowance = target.m_20205_() * 0.5D;
            double allowedRadius = entryRadius + alongRange * tanHalfAngle + targetAllowance;
            if (perpendicularSqr > square(allowedRadius)) {
                continue;
            }

            // Any collider block between origin and target centre shields it; blocks broken in the
            // earlier pass no longer block the ray.
            if (level.m_45547_(new ClipContext(origin, targetCenter, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                    .m_6662_() != HitResult.Type.MISS) {
                continue;
            }

            // The guard avoids dividing by zero when the effect scale is zero. At scale 1, a
            // target 2.5 metres out takes 24 × (1 − 0.225) = 18.6.
            float damage = jetRange <= 0.0D
                    ? 0.0F
                    : (float) (MAX_JET_DAMAGE * this.getDetonationDamageScale() * (1.0D - (0.45D * alongRange / jetRange)));
            // Zeroed right before damage is applied.
            target.f_19802_ = 0;
            if (target.m_6469_(source, damage)) {
                // Knockback and advancement credit happen only when m_6469_ reports the hit
                // landed; a non-living owner is passed as null.
                target.m_5997_(direction.f_82479_ * 0.8D, direction.f_82480_ * 0.8D, direction.f_82481_ * 0.8D);
                PowderedUpAdvancements.handleDirectWeaponDamage(owner instanceof LivingEntity livingOwner ? livingOwner : null,
                        target,
                        this);
            }
        }
    }

    private static double square(double value) {
        return value * value;
    }
}
