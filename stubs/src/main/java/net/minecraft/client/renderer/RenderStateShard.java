// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.OptionalDouble;

import net.minecraft.client.Minecraft;

/** A named piece of GL state with a setup and a clear step; the steps only touch the stand-in RenderSystem. */
public abstract class RenderStateShard {
    protected static final RenderStateShard f_173095_ = plain("rendertype_lines_shader");
    protected static final RenderStateShard f_110119_ = plain("view_offset_z_layering");
    /**
     * Only turns blending on and off here; Minecraft's translucent transparency also sets a
     * separate blend function and restores the default one on clear.
     */
    protected static final RenderStateShard f_110139_ = new RenderStateShard("translucent_transparency",
            RenderSystem::enableBlend, RenderSystem::disableBlend) {
    };
    protected static final RenderStateShard f_110129_ = plain("item_entity_target");
    protected static final RenderStateShard f_110114_ = plain("color_depth_write");
    protected static final RenderStateShard f_110110_ = plain("no_cull");

    protected final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    /**
     * These setup and clear steps do nothing, whereas Minecraft's shader, layering, target,
     * write-mask and cull shards change GL state.
     */
    private static RenderStateShard plain(String name) {
        return new RenderStateShard(name, () -> {
        }, () -> {
        }) {
        };
    }

    public void m_110185_() {
        setupState.run();
    }

    public void clearRenderState() {
        clearState.run();
    }

    @Override
    public String toString() {
        return name;
    }

    public static class LineStateShard extends RenderStateShard {
        private final OptionalDouble width;

        public LineStateShard(OptionalDouble width) {
            super("line_width", () -> {
                if (width.isPresent()) {
                    RenderSystem.lineWidth((float) width.getAsDouble());
                } else {
                    RenderSystem.lineWidth(Math.max(2.5F, Minecraft.m_91087_().m_91268_().m_85441_() / 1920.0F * 2.5F));
                }
            }, () -> RenderSystem.lineWidth(1.0F));
            this.width = width;
        }

        @Override
        public String toString() {
            return name + "[" + (width.isPresent() ? width.getAsDouble() : "window_scale") + "]";
        }
    }
}
