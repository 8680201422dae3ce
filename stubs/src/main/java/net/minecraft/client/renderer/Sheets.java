// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

public class Sheets {
    private static final RenderType TRANSLUCENT_CULL_BLOCK = RenderType.m_173215_("translucent_cull_block_sheet",
            DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, true,
            RenderType.CompositeState.m_110628_().m_110685_(RenderStateShard.f_110139_).m_110691_(true));

    public static RenderType m_110791_() {
        return TRANSLUCENT_CULL_BLOCK;
    }
}
