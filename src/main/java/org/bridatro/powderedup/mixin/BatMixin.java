/*
 * Makes m_6573_ return true for every player. While m_21523_ holds, it replaces the bat's custom
 * server AI step with steering toward a point two blocks above leashHolder.
 */
package org.bridatro.powderedup.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Bat.class)
public abstract class BatMixin extends AmbientCreature {

    protected BatMixin(EntityType<? extends AmbientCreature> entityType, Level level) {
        super(entityType, level);
    }

    @Shadow public abstract boolean m_27452_();
    @Shadow public abstract void m_27456_(boolean resting);

    @Override
    public boolean m_6573_(Player player) {
        return true;
    }

    @Inject(method = "customServerAiStep", at = @At("HEAD"), cancellable = true)
    private void onCustomServerAiStep(CallbackInfo ci) {
        // When m_21523_ is false, the injection does nothing and the vanilla bat AI runs.
        if (this.m_21523_()) {
            // Clears the resting state through m_27456_(false) whenever m_27452_ reports it set,
            // before any steering.
            if (this.m_27452_()) {
                this.m_27456_(false);
            }
            Entity leashHolder = this.m_21524_();
            // Returning here without cancelling lets the vanilla step run when no holder entity is
            // found.
            if (leashHolder == null) {
                return;
            }

            final float hoverHeight = 2.0f;
            final float followDistance = 4.0f;
            final double horizontalSpeed = 0.2;
            final double verticalSpeedFactor = 0.1;

            this.m_21563_().m_24960_(leashHolder, 10.0f, m_8132_());

            Vec3 batPos = this.m_20182_();
            Vec3 leashHolderPos = leashHolder.m_20182_();
            Vec3 targetPos = new Vec3(
                    leashHolderPos.m_7096_(),
                    leashHolderPos.m_7098_() + hoverHeight,
                    leashHolderPos.m_7094_()
            );

            Vec3 vectorToTarget = targetPos.m_82546_(batPos);
            Vec3 newDelta = this.m_20184_();

            // A horizontal push is added only beyond followDistance, with y zeroed so it never
            // lifts the bat. The check compares a squared value with 4 * 4 = 16.
            if (vectorToTarget.m_165925_() > (followDistance * followDistance)) {
                Vec3 horizontalDir = new Vec3(vectorToTarget.f_82479_, 0, vectorToTarget.f_82481_).m_82541_();
                newDelta = newDelta.m_82520_(
                        horizontalDir.f_82479_ * horizontalSpeed,
                        0,
                        horizontalDir.f_82481_ * horizontalSpeed
                );
            }

            // Vertical correction applies on every leashed step and scales with the height gap: a
            // target 3 blocks above adds 0.3, and a target 3 blocks below subtracts 0.3.
            double verticalDiff = vectorToTarget.f_82480_;
            newDelta = newDelta.m_82520_(0, verticalDiff * verticalSpeedFactor, 0);

            this.m_20256_(newDelta.m_82490_(0.95));

            // Cancelling skips the rest of the vanilla AI step, so only this motion is applied
            // while the bat is leashed.
            ci.cancel();
        }
    }
}
