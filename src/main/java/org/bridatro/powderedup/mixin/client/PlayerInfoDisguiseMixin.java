/*
 * Lets the client show disguises. After PlayerInfo computes its skin location and model name, each
 * result is replaced by the one DisguiseClientHandler holds for the same id, taken from the object
 * m_105312_ returns.
 */
package org.bridatro.powderedup.mixin.client;

import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.resources.ResourceLocation;

import org.bridatro.powderedup.client.DisguiseClientHandler;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerInfo.class)
public abstract class PlayerInfoDisguiseMixin {
    /**
     * Injected at RETURN so the normal lookup still runs, and a null from getSkin keeps the
     * original location.
     */
    @Inject(method = "getSkinLocation", at = @At("RETURN"), cancellable = true)
    private void powderedup$disguisedSkin(CallbackInfoReturnable<ResourceLocation> callback) {
        PlayerInfo self = (PlayerInfo)(Object)this;
        ResourceLocation disguised = DisguiseClientHandler.getSkin(self.m_105312_().getId());
        if (disguised != null) {
            callback.setReturnValue(disguised);
        }
    }

    /**
     * As with the skin, only a non-null string from getModel replaces the returned model name.
     */
    @Inject(method = "getModelName", at = @At("RETURN"), cancellable = true)
    private void powderedup$disguisedModel(CallbackInfoReturnable<String> callback) {
        PlayerInfo self = (PlayerInfo)(Object)this;
        String disguised = DisguiseClientHandler.getModel(self.m_105312_().getId());
        if (disguised != null) {
            callback.setReturnValue(disguised);
        }
    }
}
