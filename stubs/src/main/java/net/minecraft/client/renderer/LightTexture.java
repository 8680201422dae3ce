// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * The 16x16 lightmap (block light across, sky light down). A tick marks it dirty; the next frame's
 * updateLightTexture recomputes every pixel and uploads the texture.
 */
public class LightTexture implements AutoCloseable {
    private final DynamicTexture f_109870_;
    private final NativeImage f_109871_;
    private boolean f_109873_;

    public LightTexture(GameRenderer renderer, Minecraft minecraft) {
        this.f_109870_ = new DynamicTexture(16, 16, false);
        this.f_109871_ = f_109870_.getPixels();
        minecraft.getTextureManager().register(new ResourceLocation("minecraft", "dynamic/light_map_1"), f_109870_);
    }

    public static int m_109885_(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }

    public void tick() {
        this.f_109873_ = true;
    }

    public DynamicTexture texture() {
        return f_109870_;
    }

    public void updateLightTexture(float partialTick) {
        if (f_109873_) {
            f_109873_ = false;
            for (int sky = 0; sky < 16; sky++) {
                for (int block = 0; block < 16; block++) {
                    float level = Math.max(sky, block) / 15.0F;
                    float brightness = level / (4.0F - 3.0F * level);
                    int value = Math.round(255.0F * (0.05F + 0.95F * brightness));
                    f_109871_.m_84988_(block, sky, 0xFF000000 | value << 16 | value << 8 | value);
                }
            }
            f_109870_.m_117985_();
        }
    }

    @Override
    public void close() {
        f_109870_.close();
    }
}
