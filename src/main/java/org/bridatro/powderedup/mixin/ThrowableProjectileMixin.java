package org.bridatro.powderedup.mixin;

import net.minecraft.world.entity.projectile.ThrowableProjectile;

import org.bridatro.powderedup.common.entity.AbstractRollableChargeEntity;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Rollable charges move by their own hull sweep: after Projectile's part of the tick,
 * tickShapedMovement replaces the throwable's hit test, movement, drag and gravity.
 */
@Mixin(ThrowableProjectile.class)
public abstract class ThrowableProjectileMixin {
    @Inject(method = "tick", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/projectile/Projectile;tick()V", shift = At.Shift.AFTER), cancellable = true)
    private void powderedup$tickShapedMovement(CallbackInfo ci) {
        // Every other throwable keeps the vanilla tick.
        if ((Object) this instanceof AbstractRollableChargeEntity rollable) {
            rollable.tickShapedMovement();
            ci.cancel();
        }
    }
}
