/*
 * Defines the line render type for the throw indicator, with a line-width step that scales with
 * window width and the configured thickness. The class extends RenderStateShard only to reach its
 * protected state constants; it is never instantiated.
 */
package org.bridatro.powderedup.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.OptionalDouble;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

import org.bridatro.powderedup.ClientConfig;

final class ThrowIndicatorRenderType extends RenderStateShard {
    /**
     * 256 is the buffer size given for this render type.
     */
    static final RenderType LINES = RenderType.m_173215_(
            "powderedup_throw_indicator",
            DefaultVertexFormat.f_166851_,
            VertexFormat.Mode.LINES,
            256,
            false,
            false,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(f_173095_)
                    .m_110673_(new LineStateShard(OptionalDouble.empty()) {
                        // Scales the line width with the window width and the configured thickness.
                        @Override
                        public void m_110185_() {
                            // Example: a 3840-wide window gives 3840 / 1920 * 2.5 = 5.0; at 1280
                            // the result 1.67 is raised to the 2.5 floor. With a thickness of 1.5
                            // these give 7.5 and 3.75.
                            float originalWidth = Math.max(2.5F, Minecraft.m_91087_().m_91268_().m_85441_() / 1920.0F * 2.5F);
                            RenderSystem.lineWidth(originalWidth * ClientConfig.THROW_INDICATOR_THICKNESS.get().floatValue());
                        }
                    })
                    .m_110669_(f_110119_)
                    .m_110685_(f_110139_)
                    .m_110675_(f_110129_)
                    .m_110687_(f_110114_)
                    .m_110661_(f_110110_)
                    .m_110691_(false)
    );

    private ThrowIndicatorRenderType() {
        super("powderedup_throw_indicator", () -> {
        }, () -> {
        });
    }
}
