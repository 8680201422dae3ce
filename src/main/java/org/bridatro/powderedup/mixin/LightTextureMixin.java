/*
 * Brightens the lightmap while FlashbangVisualHandler reports a positive boost, by rewriting each
 * pixel after vanilla's update. The HEAD injection records the shadowed boolean, so the TAIL
 * injection edits the image only on calls where that boolean was set. It then calls m_117985_ on
 * the dynamic texture once.
 */
package org.bridatro.powderedup.mixin;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.Mth;

import org.bridatro.powderedup.client.FlashbangVisualHandler;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LightTexture.class)
public abstract class LightTextureMixin {
    @Shadow private boolean f_109873_;
    @Shadow @Final private NativeImage f_109871_;
    @Shadow @Final private DynamicTexture f_109870_;

    @Unique private boolean powderedup$lightmapWasUpdating;

    @Inject(method = "updateLightTexture", at = @At("HEAD"))
    private void powderedup$rememberLightmapUpdate(float partialTick, CallbackInfo callbackInfo) {
        // Captured at HEAD because the TAIL injection needs the value from before the method body
        // ran.
        this.powderedup$lightmapWasUpdating = this.f_109873_;
    }

    @Inject(method = "updateLightTexture", at = @At("TAIL"))
    private void powderedup$applyFlashbangLight(float partialTick, CallbackInfo callbackInfo) {
        if (!this.powderedup$lightmapWasUpdating) {
            return;
        }
        float boost = FlashbangVisualHandler.getLightmapBoost();
        // A boost of zero or less leaves the vanilla lightmap untouched.
        if (boost <= 0.0F) {
            return;
        }

        // Covers all 256 pixels of the 16 by 16 image, each read and written back at (block, sky).
        for (int sky = 0; sky < 16; sky++) {
            for (int block = 0; block < 16; block++) {
                int color = this.f_109871_.m_84985_(block, sky);
                // Each of the low three bytes is recomputed from the boost and 255. The top byte
                // is carried over unchanged by masking off the low 24 bits.
                int red = Mth.m_14143_(Mth.m_14179_(boost, color & 255, 255.0F));
                int green = Mth.m_14143_(Mth.m_14179_(boost, color >> 8 & 255, 255.0F));
                int blue = Mth.m_14143_(Mth.m_14179_(boost, color >> 16 & 255, 255.0F));
                int alpha = color & ~16777215;
                this.f_109871_.m_84988_(block, sky, alpha | blue << 16 | green << 8 | red);
            }
        }
        this.f_109870_.m_117985_();
    }
}
