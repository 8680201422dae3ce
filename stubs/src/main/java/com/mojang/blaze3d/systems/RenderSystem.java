// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/** GL state calls; nothing is drawn. */
public class RenderSystem {
    public static void colorMask(boolean red, boolean green, boolean blue, boolean alpha) {
    }

    public static void depthMask(boolean flag) {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void viewport(int x, int y, int width, int height) {
    }

    public static void lineWidth(float width) {
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
    }
}
