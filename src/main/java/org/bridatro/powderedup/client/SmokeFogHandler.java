/*
 * Thickens and recolours fog while the camera sits inside smoke. Both fog events sample smoke at
 * the camera position through the shared sample helper; one pulls the fog planes toward fixed
 * close distances by smoke coverage, the other steers fog colour toward the smoke's dye colour at
 * the scene's brightness.
 */
package org.bridatro.powderedup.client;

import com.mojang.blaze3d.shaders.FogShape;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.bridatro.powderedup.common.perception.SmokeObscurantManager;

@Mod.EventBusSubscriber(modid = "powderedup", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SmokeFogHandler {
    /**
     * Fog plane distances reached at full coverage; lower coverage blends between these and the
     * vanilla values.
     */
    private static final float DENSE_FOG_START = 0.15F;
    private static final float DENSE_FOG_END = 2.35F;

    private SmokeFogHandler() {
    }

    @SubscribeEvent
    public static void increaseFogDensity(ViewportEvent.RenderFog event) {
        // Only open-air fog is changed; fog inside fluids or other media keeps its vanilla
        // settings.
        if (event.getType() != FogType.NONE) {
            return;
        }
        SmokeObscurantManager.SmokeSample smoke = sample(event.getCamera());
        if (!smoke.active()) {
            return;
        }
        float blend = smoke.coverage();
        // Example: coverage 0.5 and a far plane of 192 give 192 + 0.5 * (2.35 - 192) ≈ 97.2
        // blocks.
        event.setNearPlaneDistance(Mth.m_14179_(blend, event.getNearPlaneDistance(), DENSE_FOG_START));
        event.setFarPlaneDistance(Mth.m_14179_(blend, event.getFarPlaneDistance(), DENSE_FOG_END));
        event.setFogShape(FogShape.SPHERE);
        // The event is cancelled so the changed planes and shape are applied.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void tintFog(ViewportEvent.ComputeFogColor event) {
        Camera camera = event.getCamera();
        SmokeObscurantManager.SmokeSample smoke = sample(camera);
        if (!smoke.active()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        Level level = minecraft.f_91073_;
        if (level == null) {
            return;
        }

        float sceneRed = event.getRed();
        float sceneGreen = event.getGreen();
        float sceneBlue = event.getBlue();
        // Rec. 709 luminance weights, so brightness follows perceived lightness rather than a
        // plain average.
        float sceneLuminance = luminance(sceneRed, sceneGreen, sceneBlue);
        // The light value at the camera's block, divided by 15 to give a 0 to 1 fraction.
        float localLight = level.m_46803_(BlockPos.m_274446_(camera.m_90583_())) / 15.0F;
        // Example: scene luminance 0.5 under light 15 gives 0.39 + 0.12 = 0.51; the range 0.008 to
        // 0.82 keeps smoke from going fully black or white.
        float targetLuminance = Mth.m_14036_(sceneLuminance * 0.78F + localLight * 0.12F, 0.008F, 0.82F);
        // The 0.04 floor stops near-black dyes from dividing by almost zero.
        float dyeLuminance = Math.max(0.04F, luminance(smoke.red(), smoke.green(), smoke.blue()));
        // Scales the dye so its luminance matches the target. Example: pure red (1, 0, 0) has
        // luminance 0.2126, scale 0.51 / 0.2126 ≈ 2.4, so red clamps to 1 and green and blue stay
        // 0.
        float colorScale = targetLuminance / dyeLuminance;
        float targetRed = Mth.m_14036_(smoke.red() * colorScale, 0.0F, 1.0F);
        float targetGreen = Mth.m_14036_(smoke.green() * colorScale, 0.0F, 1.0F);
        float targetBlue = Mth.m_14036_(smoke.blue() * colorScale, 0.0F, 1.0F);
        // Even full coverage leaves 12 percent of the scene colour in the result.
        float blend = smoke.coverage() * 0.88F;
        event.setRed(Mth.m_14179_(blend, sceneRed, targetRed));
        event.setGreen(Mth.m_14179_(blend, sceneGreen, targetGreen));
        event.setBlue(Mth.m_14179_(blend, sceneBlue, targetBlue));
    }

    private static SmokeObscurantManager.SmokeSample sample(Camera camera) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Same media check as the fog hook, so colour and density switch on and off together.
        if (minecraft.f_91073_ == null || camera.m_167685_() != FogType.NONE) {
            return SmokeObscurantManager.SmokeSample.NONE;
        }
        return SmokeObscurantManager.sampleAt(minecraft.f_91073_, camera.m_90583_());
    }

    private static float luminance(float red, float green, float blue) {
        return red * 0.2126F + green * 0.7152F + blue * 0.0722F;
    }
}
