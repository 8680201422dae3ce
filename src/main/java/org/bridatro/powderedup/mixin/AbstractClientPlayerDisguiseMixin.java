/*
 * Lets a client-side disguise replace a player's skin texture and model name. Both HEAD injections
 * look the player up by its id in DisguiseClientHandler and, when an entry exists, return that
 * entry instead of running the vanilla method.
 */
package org.bridatro.powderedup.mixin;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

import org.bridatro.powderedup.client.DisguiseClientHandler;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractClientPlayer.class)
public abstract class AbstractClientPlayerDisguiseMixin {
    @Inject(method = "getSkinTextureLocation", at = @At("HEAD"), cancellable = true)
    private void powderedup$getDisguisedSkin(CallbackInfoReturnable<ResourceLocation> callback) {
        AbstractClientPlayer player = (AbstractClientPlayer) (Object) this;
        ResourceLocation skin = DisguiseClientHandler.getSkin(player.m_20148_());
        // A null result means no disguise, so the callback is left alone and vanilla resolves the
        // skin. setReturnValue on a cancellable injection skips the original method body.
        if (skin != null) {
            callback.setReturnValue(skin);
        }
    }

    @Inject(method = "getModelName", at = @At("HEAD"), cancellable = true)
    private void powderedup$getDisguisedModel(CallbackInfoReturnable<String> callback) {
        AbstractClientPlayer player = (AbstractClientPlayer) (Object) this;
        String model = DisguiseClientHandler.getModel(player.m_20148_());
        if (model != null) {
            callback.setReturnValue(model);
        }
    }
}
