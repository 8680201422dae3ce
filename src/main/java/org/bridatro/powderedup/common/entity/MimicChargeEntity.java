/*
 * Models a thrown charge as an ItemEntity subclass. One constructor places it near a living
 * thrower and gives it 0.8 times the vector in look, while shootFromRotation turns pitch and yaw
 * angles into a direction and speed. A per-entity safeTimer, counted down on each m_8119_ call,
 * decides whether a player's pickup writes "Triggered" and "FuseTimer" into the stack before it is
 * handed over.
 */
package org.bridatro.powderedup.common.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.common.register.SulfurEntities;

public class MimicChargeEntity extends ItemEntity {

    // Ticks after spawning during which a pickup does not trigger the charge
    private int safeTimer = 20;

    public MimicChargeEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Starts at the thrower's coordinates with the second one lowered by 0.3; a look of (0, 0, 1)
     * gives a velocity of (0, 0, 0.8).
     */
    public MimicChargeEntity(Level level, LivingEntity thrower) {
        super(SulfurEntities.MIMIC_CHARGE_ENTITY.get(), level);
        this.m_6034_(thrower.m_20185_(), thrower.m_20188_() - 0.3, thrower.m_20189_());
        this.m_32010_(40);

        Vec3 look = thrower.m_20154_();
        this.m_20334_(
                look.f_82479_ * 0.8,
                look.f_82480_ * 0.8,
                look.f_82481_ * 0.8);
    }

    public void shootFromRotation(Entity thrower, float xRot, float yRot, float offset, float velocity,
            float inaccuracy) {
        // Angles are in degrees and multiplied by PI/180 for radians; offset shifts only the pitch
        // used for y, so x and z keep the unshifted pitch.
        float x = -Mth.m_14031_(yRot * ((float) Math.PI / 180)) * Mth.m_14089_(xRot * ((float) Math.PI / 180));
        float y = -Mth.m_14031_((xRot + offset) * ((float) Math.PI / 180));
        float z = Mth.m_14089_(yRot * ((float) Math.PI / 180)) * Mth.m_14089_(xRot * ((float) Math.PI / 180));
        this.shoot(x, y, z, velocity, inaccuracy);
    }

    private void shoot(double pX, double pY, double pZ, float pVelocity, float pInaccuracy) {
        // Each axis passes 0.0172275 × pInaccuracy as the second argument, so an inaccuracy of 2
        // passes 0.034455 and 0 passes zero.
        Vec3 vec3 = new Vec3(pX, pY, pZ).m_82541_().m_82520_(f_19796_.m_216328_(0.0D, 0.0172275D * pInaccuracy),
                this.f_19796_.m_216328_(0.0D, 0.0172275D * pInaccuracy),
                this.f_19796_.m_216328_(0.0D, 0.0172275D * pInaccuracy));
        this.m_20256_(vec3.m_82490_(pVelocity));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Stops at zero because the trigger check needs safeTimer == 0; starting from 20, the
        // twentieth call reaches it.
        if (safeTimer > 0)
            safeTimer--;
    }

    @Override
    public void m_6123_(Player player) {
        // As for any dropped item, nothing is picked up while the pickup delay runs.
        if (this.m_9236_().f_46443_ || this.m_32063_())
            return;

        ItemStack stack = this.m_32055_();
        boolean isArmed = stack.m_41782_() && stack.m_41783_().m_128471_("Armed");

        // An armed charge picked up after the safe period starts its fuse
        if (isArmed && safeTimer == 0) {
            stack.m_41784_().m_128379_("Triggered", true);
            // FuseTimer is written only when absent, so a value left by an earlier pickup attempt
            // is kept rather than reset to 60.
            if (!stack.m_41783_().m_128441_("FuseTimer"))
                stack.m_41783_().m_128405_("FuseTimer", 60);
        }

        // The flags are written before m_36054_ runs; if it returns false, the entity stays with
        // its stack already marked, and later attempts reach here again.
        if (player.m_150109_().m_36054_(stack)) {
            player.m_7938_(this, 1);
            this.m_146870_();
        }
    }

    private void detonate() {
        this.m_9236_().m_7106_(ParticleTypes.f_123812_, m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
        this.m_146870_();
        this.m_9236_().m_254849_(this, m_20185_(), m_20186_(), m_20189_(), 4.0f, Level.ExplosionInteraction.TNT);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
