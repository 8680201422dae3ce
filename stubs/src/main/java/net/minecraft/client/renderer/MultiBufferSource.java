// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /**
     * One builder per render type. Ending a batch runs the type's state setup and clear steps and keeps the
     * vertices in {@code drawn} (until {@code clearDrawn}), since nothing reaches a screen.
     */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();
        public final Map<RenderType, List<float[]>> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            BufferBuilder builder = builders.computeIfAbsent(type, ignored -> new BufferBuilder(256));
            if (!builder.building()) {
                builder.m_166779_(type.mode(), type.format());
            }
            return builder;
        }

        public void endBatch() {
            for (RenderType type : new ArrayList<>(builders.keySet())) {
                m_109912_(type);
            }
        }

        public void m_109912_(RenderType type) {
            BufferBuilder builder = builders.get(type);
            if (builder == null || !builder.building()) {
                return;
            }
            type.m_110185_();
            drawn.computeIfAbsent(type, ignored -> new ArrayList<>()).addAll(builder.m_231175_().vertices());
            type.clearRenderState();
        }

        public void clearDrawn() {
            drawn.clear();
        }
    }
}
