/*
 * Replaces any player's name with a stored disguise name. getName is intercepted at HEAD and, when
 * DisguiseNameState has a name for the player's id, a component built from that string is returned
 * instead.
 */
package org.bridatro.powderedup.mixin;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.bridatro.powderedup.common.disguise.DisguiseNameState;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class PlayerDisguiseNameMixin {
    @Inject(method = "getName", at = @At("HEAD"), cancellable = true)
    private void powderedup$getDisguisedName(CallbackInfoReturnable<Component> callback) {
        Player player = (Player) (Object) this;
        String disguisedName = DisguiseNameState.get(player.m_20148_());
        // Null means no disguise, so vanilla getName runs.
        if (disguisedName != null) {
            callback.setReturnValue(Component.m_237113_(disguisedName));
        }
    }
}
