/*
 * Hooks the client sound engine so that each volume it computes passes through
 * FlashbangAudioHandler before the engine uses it.
 */
package org.bridatro.powderedup.mixin;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;

import org.bridatro.powderedup.client.sound.FlashbangAudioHandler;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Ducks the volume computed for each sound while a flashbang rings.
 */
@Mixin(SoundEngine.class)
public abstract class SoundEngineMixin {
    @Inject(method = "calculateVolume(Lnet/minecraft/client/resources/sounds/SoundInstance;)F", at = @At("RETURN"), cancellable = true)
    private void powderedup$duckFlashbangVolume(SoundInstance sound, CallbackInfoReturnable<Float> callback) {
        // Running at RETURN gives the handler vanilla's finished volume, and whatever the handler
        // returns becomes the method's result.
        callback.setReturnValue(FlashbangAudioHandler.applyDucking(sound, callback.getReturnValueF()));
    }
}
