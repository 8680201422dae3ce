// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.entity.projectile;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public abstract class AbstractArrow extends Projectile {
    private static final EntityDataAccessor<Byte> PIERCE_LEVEL = SynchedEntityData.m_135353_(AbstractArrow.class, EntityDataSerializers.f_135027_);
    protected boolean f_36703_;
    protected int f_36704_;
    @Nullable private BlockState lastState;
    public Pickup f_36705_ = Pickup.DISALLOWED;
    public int f_36706_;
    private int life;
    private double baseDamage = 2.0D;
    @Nullable private Set<Integer> piercingIgnoreEntityIds;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
        this(type, level);
        m_6034_(x, y, z);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_(), level);
        m_5602_(shooter);
        if (shooter instanceof Player) this.f_36705_ = Pickup.ALLOWED;
    }

    @Override
    protected void m_8097_() {
        // Registers only the pierce level; Minecraft also registers a flags byte holding the
        // critical and no-physics bits.
        this.f_19804_.m_135372_(PIERCE_LEVEL, (byte) 0);
    }

    protected abstract ItemStack m_7941_();

    @Nullable
    protected SoundEvent m_7239_() {
        // Null here, so hits play no sound; Minecraft returns the arrow-hit sound by default.
        return null;
    }

    protected float m_6882_() {
        return 0.6F;
    }

    public void m_36767_(byte level) { this.f_19804_.m_135381_(PIERCE_LEVEL, level); }
    public byte m_36796_() { return this.f_19804_.m_135370_(PIERCE_LEVEL); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        boolean noPhysics = this.f_19794_;
        BlockPos pos = m_20183_();
        BlockState state = m_9236_().m_8055_(pos);
        if (!state.m_60795_() && !noPhysics) {
            for (AABB box : state.m_60812_(m_9236_(), pos).m_83299_()) {
                if (box.m_82338_(pos).m_82390_(m_20182_())) {
                    this.f_36703_ = true;
                    break;
                }
            }
        }
        if (this.f_36706_ > 0) --this.f_36706_;
        if (m_20069_()) m_20095_();
        if (this.f_36703_ && !noPhysics) {
            if (lastState != state && m_9236_().m_45786_(this, new AABB(m_20182_(), m_20182_()).m_82400_(0.06D))) {
                this.f_36703_ = false;
                m_20256_(m_20184_().m_82542_(f_19796_.m_188501_() * 0.2F, f_19796_.m_188501_() * 0.2F, f_19796_.m_188501_() * 0.2F));
                this.life = 0;
            } else if (!m_9236_().m_5776_() && ++this.life >= 1200) {
                m_146870_();
            }
            ++this.f_36704_;
            return;
        }
        this.f_36704_ = 0;
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(m_20184_());
        HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        while (!m_213877_()) {
            EntityHitResult entityHit = ProjectileUtil.m_37304_(m_9236_(), this, from, to,
                    m_20191_().m_82369_(m_20184_()).m_82400_(1.0D), this::m_5603_);
            if (entityHit != null) hit = entityHit;
            // Minecraft drops an entity hit when shooter and target are both players who may not
            // harm each other; no such check exists here.
            if (hit != null && hit.m_6662_() != HitResult.Type.MISS && !noPhysics && !ForgeEventFactory.onProjectileImpact(this, hit)) {
                m_6532_(hit);
            }
            if (entityHit == null || m_36796_() <= 0) break;
            hit = null;
        }
        if (m_213877_()) return;
        Vec3 v = m_20184_();
        double x = m_20185_() + v.f_82479_, y = m_20186_() + v.f_82480_, z = m_20189_() + v.f_82481_;
        m_37283_();
        float drag = m_20069_() ? m_6882_() : 0.99F;
        m_20256_(v.m_82490_(drag));
        if (!m_20068_() && !noPhysics) {
            Vec3 d = m_20184_();
            m_20334_(d.f_82479_, d.f_82480_ - 0.05D, d.f_82481_);
        }
        m_6034_(x, y, z);
        m_20101_();
    }

    @Override
    protected boolean m_5603_(Entity target) {
        return super.m_5603_(target) && (piercingIgnoreEntityIds == null || !piercingIgnoreEntityIds.contains(target.m_19879_()));
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        // Damage here is only speed times base damage; Minecraft adds a random bonus for critical
        // arrows and also applies fire, knockback and post-hurt effects.
        int damage = Mth.m_14165_(Math.max(0.0D, m_20184_().m_82553_() * baseDamage));
        if (m_36796_() > 0) {
            if (piercingIgnoreEntityIds == null) piercingIgnoreEntityIds = new HashSet<>();
            if (piercingIgnoreEntityIds.size() >= m_36796_() + 1) {
                m_146870_();
                return;
            }
            piercingIgnoreEntityIds.add(target.m_19879_());
        }
        Entity owner = m_19749_();
        DamageSource source = m_269291_().m_269418_(this, owner == null ? this : owner);
        if (target.m_6469_(source, damage)) {
            SoundEvent sound = m_7239_();
            if (sound != null) m_5496_(sound, 1.0F, 1.2F / (f_19796_.m_188501_() * 0.2F + 0.9F));
            if (m_36796_() <= 0) m_146870_();
        } else {
            m_20256_(m_20184_().m_82490_(-0.1D));
            m_146922_(m_146908_() + 180.0F);
            this.f_19859_ += 180.0F;
            // Minecraft drops the pickup item before discarding when pickup is ALLOWED; this stub
            // just discards.
            if (!m_9236_().m_5776_() && m_20184_().m_82556_() < 1.0E-7D) m_146870_();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        this.lastState = m_9236_().m_8055_(result.m_82425_());
        super.m_8060_(result);
        Vec3 d = result.m_82450_().m_82492_(m_20185_(), m_20186_(), m_20189_());
        m_20256_(d);
        Vec3 back = d.m_82541_().m_82490_(0.05D);
        m_6034_(m_20185_() - back.f_82479_, m_20186_() - back.f_82480_, m_20189_() - back.f_82481_);
        SoundEvent sound = m_7239_();
        if (sound != null) m_5496_(sound, 1.0F, 1.2F / (f_19796_.m_188501_() * 0.2F + 0.9F));
        this.f_36703_ = true;
        this.f_36706_ = 7;
        m_36767_((byte) 0);
        this.piercingIgnoreEntityIds = null;
    }

    @Override
    public void m_6123_(Player player) {
        if (m_9236_().m_5776_() || !(this.f_36703_ || this.f_19794_) || this.f_36706_ > 0) return;
        boolean taken = switch (f_36705_) {
            case ALLOWED -> player.m_150109_().m_36054_(m_7941_());
            case CREATIVE_ONLY -> player.m_150110_().f_35937_;
            default -> false;
        };
        if (taken) {
            player.m_7938_(this, 1);
            m_146870_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Minecraft writes life as a short and shake, pickup and pierce level as bytes, and also
        // saves the block state, crit flag, sound and crossbow flag.
        tag.m_128405_("life", life);
        tag.m_128379_("inGround", f_36703_);
        tag.m_128405_("shake", f_36706_);
        tag.m_128405_("pickup", f_36705_.ordinal());
        tag.m_128347_("damage", baseDamage);
        tag.m_128405_("PierceLevel", m_36796_());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        life = tag.m_128451_("life");
        f_36703_ = tag.m_128471_("inGround");
        f_36706_ = tag.m_128451_("shake");
        f_36705_ = Pickup.values()[Math.max(0, Math.min(2, tag.m_128451_("pickup")))];
        if (tag.m_128441_("damage")) baseDamage = tag.m_128459_("damage");
        m_36767_((byte) tag.m_128451_("PierceLevel"));
    }

    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }
}
