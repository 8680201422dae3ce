package org.bridatro.powderedup.mixin;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.bridatro.powderedup.common.combat.GrenadeDeathMessages;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A death by one of this mod's weapons gets the message GrenadeDeathMessages resolves for the
 * victim's last damage. A null result keeps the vanilla message.
 */
@Mixin(CombatTracker.class)
public abstract class CombatTrackerMixin {
    @Shadow @Final private LivingEntity mob;

    @Inject(method = "getDeathMessage", at = @At("HEAD"), cancellable = true)
    private void powderedup$grenadeDeathMessage(CallbackInfoReturnable<Component> callback) {
        DamageSource source = mob.m_21225_();
        Component message = source == null ? null : GrenadeDeathMessages.resolve(mob, source);
        if (message != null) {
            callback.setReturnValue(message);
        }
    }
}
