/*
 * Drives a full-screen flashbang effect: a request freezes the next rendered frame into a texture,
 * then a shader draws a white flash and a fading afterimage of that frame over the world until the
 * duration runs out. trigger only records a pending request and starts the audio; the AFTER_LEVEL
 * render hook turns that request into an active effect, copies the frame and computes both alphas
 * each frame. All of this state is static and shared, so getLightmapBoost reads the alphas stored
 * by the most recent render. Logging out frees the capture target and clears every field.
 */
package org.bridatro.powderedup.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.bridatro.powderedup.ClientConfig;
import org.bridatro.powderedup.client.sound.FlashbangAudioHandler;

@Mod.EventBusSubscriber(modid = "powderedup", value = Dist.CLIENT)
public final class FlashbangVisualHandler {
    private static final ResourceLocation SHADER_LOCATION = ResourceLocation.fromNamespaceAndPath("powderedup", "flashbang_afterimage");

    /**
     * Example: trigger(10, s) gives 10 / 20 = 0.5 s, which is raised to this minimum of 1.25 s;
     * 200 ticks (10 s) is cut to the 6 s maximum.
     */
    private static final float MIN_DURATION_SECONDS = 1.25F;
    private static final float MAX_DURATION_SECONDS = 6.0F;
    /**
     * For this long after the start, both alphas stay at exactly 1 before fading begins.
     */
    private static final float WHITE_HOLD_SECONDS = 0.12F;

    @Nullable
    private static ShaderInstance shader;
    @Nullable
    private static TextureTarget capturedFrame;

    /**
     * Set by trigger and consumed by the next render call that has a level, player and loaded
     * shader; until then it stays set and later triggers merge into it.
     */
    private static boolean capturePending;
    private static boolean active;
    private static float requestedDurationSeconds;
    private static float requestedStrength;
    private static float activeDurationSeconds;
    private static float activeStrength;
    /**
     * These hold the values computed by the last render frame, so getLightmapBoost can use them
     * between frames.
     */
    private static float currentWhiteAlpha;
    private static float currentAfterimageAlpha;
    private static long startedAtMillis;

    private FlashbangVisualHandler() {
    }

    /**
     * Must run when shaders are registered; until the callback stores the instance, render returns
     * early and pending requests wait.
     */
    public static void registerShader(RegisterShadersEvent event) throws IOException {
        event.registerShader(
                new ShaderInstance(event.getResourceProvider(), SHADER_LOCATION, DefaultVertexFormat.f_85817_),
                loadedShader -> shader = loadedShader
        );
    }

    public static void trigger(int durationTicks, float strength) {
        float durationSeconds = Mth.m_14036_(durationTicks / 20.0F, MIN_DURATION_SECONDS, MAX_DURATION_SECONDS);
        float clampedStrength = Mth.m_14036_(strength, 0.0F, 1.0F);
        // While a request is still waiting for capture, a second trigger keeps the longer duration
        // and the stronger strength, so two bangs in one frame give one combined effect. Once
        // captured, a new trigger starts a fresh request that replaces the running effect on the
        // next frame.
        requestedDurationSeconds = capturePending ? Math.max(requestedDurationSeconds, durationSeconds) : durationSeconds;
        requestedStrength = capturePending ? Math.max(requestedStrength, clampedStrength) : clampedStrength;
        capturePending = true;
        // The audio gets this call's own duration and strength, not the merged values.
        FlashbangAudioHandler.trigger(durationSeconds, clampedStrength);
    }

    /**
     * Once a frame, after the level is drawn.
     */
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            render();
        }
    }

    public static void render() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || shader == null) {
            return;
        }

        RenderTarget mainTarget = minecraft.m_91385_();
        // The capture runs at AFTER_LEVEL, so the frozen image is the level as drawn in this
        // frame; the timer starts here, not at trigger time.
        if (capturePending) {
            ensureCaptureTarget(mainTarget);
            copyFrame(mainTarget);
            activeDurationSeconds = requestedDurationSeconds;
            activeStrength = requestedStrength;
            startedAtMillis = Util.m_137550_();
            capturePending = false;
            active = true;
        }

        if (!active || capturedFrame == null) {
            return;
        }

        // Wall-clock milliseconds are used, so the fade follows real time rather than ticks or
        // frame rate.
        float elapsedSeconds = (Util.m_137550_() - startedAtMillis) / 1000.0F;
        if (elapsedSeconds >= activeDurationSeconds) {
            active = false;
            return;
        }

        // Both progress values use the same formula; the afterimage differs only by the 1.35
        // exponent below. Example with 3 s: at 1.56 s progress is (1.56 - 0.12) / 2.88 = 0.5,
        // smootherStep gives 0.5, so whiteAlpha = 0.5 and afterimageAlpha = 0.5^1.35 ≈ 0.39. The
        // 0.01 floor keeps the divisor positive.
        float whiteProgress = Mth.m_14036_((elapsedSeconds - WHITE_HOLD_SECONDS) / Math.max(0.01F, activeDurationSeconds - WHITE_HOLD_SECONDS), 0.0F, 1.0F);
        float afterimageProgress = Mth.m_14036_((elapsedSeconds - WHITE_HOLD_SECONDS) / Math.max(0.01F, activeDurationSeconds - WHITE_HOLD_SECONDS), 0.0F, 1.0F);
        float whiteAlpha = 1.0F - smootherStep(whiteProgress);
        float afterimageAlpha = (float) Math.pow(1.0F - smootherStep(afterimageProgress), 1.35D);

        currentWhiteAlpha = whiteAlpha;
        currentAfterimageAlpha = afterimageAlpha;
        drawEffect(mainTarget, whiteAlpha, afterimageAlpha);
    }

    public static float getLightmapBoost() {
        if (!active || !ClientConfig.FLASHBANG_LIGHTMAP_BOOST.get()) {
            return 0.0F;
        }

        // Weights the white flash three times as much as the afterimage. Example: white 0.5,
        // afterimage 0.39, strength 0.8 gives envelope ≈ 0.47 and boost ≈ 0.47 * 0.8 * 0.85 ≈
        // 0.32; the result can never exceed 0.85.
        float flashEnvelope = currentWhiteAlpha * 0.75F + currentAfterimageAlpha * 0.25F;
        return Mth.m_14036_(activeStrength * flashEnvelope * 0.85F, 0.0F, 0.85F);
    }

    /**
     * Keeps the capture target the same size as the main target, resizing it when the window
     * changed, so the blit below maps pixel for pixel.
     */
    private static void ensureCaptureTarget(RenderTarget mainTarget) {
        // 9729 = GL_LINEAR
        if (capturedFrame == null) {
            capturedFrame = new TextureTarget(mainTarget.f_83915_, mainTarget.f_83916_, false, Minecraft.f_91002_);
            capturedFrame.m_83936_(9729);
        } else if (capturedFrame.f_83915_ != mainTarget.f_83915_ || capturedFrame.f_83916_ != mainTarget.f_83916_) {
            capturedFrame.m_83941_(mainTarget.f_83915_, mainTarget.f_83916_, Minecraft.f_91002_);
            capturedFrame.m_83936_(9729);
        }
    }

    private static void copyFrame(RenderTarget mainTarget) {
        // Blit the colour buffer of the main target (read) into the capture target (draw) with nearest filtering.
        GlStateManager._glBindFramebuffer(36008, mainTarget.f_83920_);
        GlStateManager._glBindFramebuffer(36009, capturedFrame.f_83920_);
        GlStateManager._glBlitFrameBuffer(
                0, 0, mainTarget.f_83915_, mainTarget.f_83916_,
                0, 0, capturedFrame.f_83915_, capturedFrame.f_83916_,
                16384,
                9728
        );
        // Binds the main target again so drawEffect draws into it rather than into the capture
        // target.
        mainTarget.m_83947_(true);
    }

    private static void drawEffect(RenderTarget mainTarget, float whiteAlpha, float afterimageAlpha) {
        RenderSystem.colorMask(true, true, true, true);
        // Depth testing and writing are off so the full-screen quad is not hidden by scene depth
        // and leaves the depth buffer untouched; both are restored at the end.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.viewport(0, 0, mainTarget.f_83917_, mainTarget.f_83918_);

        shader.m_173350_("DiffuseSampler", capturedFrame);
        shader.m_173356_("WhiteAlpha").m_5985_(whiteAlpha);
        shader.m_173356_("AfterimageAlpha").m_5985_(afterimageAlpha);
        shader.m_173363_();

        // Four corners from -1 to 1 with texture coordinates 0 to 1 cover the whole viewport with
        // the captured frame.
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        buffer.m_5483_(-1.0D, -1.0D, 0.0D).m_7421_(0.0F, 0.0F).m_5752_();
        buffer.m_5483_(1.0D, -1.0D, 0.0D).m_7421_(1.0F, 0.0F).m_5752_();
        buffer.m_5483_(1.0D, 1.0D, 0.0D).m_7421_(1.0F, 1.0F).m_5752_();
        buffer.m_5483_(-1.0D, 1.0D, 0.0D).m_7421_(0.0F, 1.0F).m_5752_();
        BufferUploader.m_231209_(buffer.m_231175_());
        shader.m_173362_();

        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }

    /**
     * 6t^5 - 15t^4 + 10t^3: maps 0 to 0, 0.5 to 0.5 and 1 to 1, with zero slope and curvature at
     * both ends so the fade starts and stops gently.
     */
    private static float smootherStep(float value) {
        return value * value * value * (value * (value * 6.0F - 15.0F) + 10.0F);
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // The capture target holds GPU resources tied to the session, so it is released and
        // recreated on the next capture.
        if (capturedFrame != null) {
            capturedFrame.m_83930_();
            capturedFrame = null;
        }
        capturePending = false;
        active = false;
        requestedDurationSeconds = 0.0F;
        requestedStrength = 0.0F;
        activeDurationSeconds = 0.0F;
        activeStrength = 0.0F;
        currentWhiteAlpha = 0.0F;
        currentAfterimageAlpha = 0.0F;
    }
}
