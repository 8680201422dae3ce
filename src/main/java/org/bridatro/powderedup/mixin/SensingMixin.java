package org.bridatro.powderedup.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.sensing.Sensing;

import org.bridatro.powderedup.common.perception.MobPerceptionHandler;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Injects into {@link Sensing#hasLineOfSight} to apply active environmental
 * obscurants. Any mob using the standard sensing mechanism will respect
 * flashbang-induced blindness and smoke obscurants without needing a custom goal.
 */
@Mixin(Sensing.class)
public abstract class SensingMixin {
    @Shadow @Final private Mob f_26784_;

    /**
     * Only ever forces false. When neither check applies, the vanilla line-of-sight check decides.
     */
    @Inject(method = "hasLineOfSight", at = @At("HEAD"), cancellable = true)
    private void powderedup$applyObscurants(Entity target, CallbackInfoReturnable<Boolean> callback) {
        // Blindness is checked first and does not depend on the target.
        if (MobPerceptionHandler.isFlashBlinded(f_26784_)
            || MobPerceptionHandler.isObscuredBySmoke(f_26784_, target)) {
            callback.setReturnValue(false);
        }
    }
}
