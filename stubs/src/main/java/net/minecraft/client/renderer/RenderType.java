// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private static final RenderType SOLID = m_173215_("solid", DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS, 2097152, true, false, CompositeState.m_110628_().m_110691_(true));
    /**
     * Uses translucent transparency, whereas Minecraft's lightning type has its own lightning
     * blend, a weather target and its own shader.
     */
    private static final RenderType LIGHTNING = m_173215_("lightning", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, true,
            CompositeState.m_110628_().m_110685_(f_110139_).m_110691_(false));
    /**
     * Minecraft's lines type also has view-offset layering, translucency, the item-entity target,
     * a color-and-depth write mask and no culling.
     */
    private static final RenderType LINES = m_173215_("lines", DefaultVertexFormat.f_166851_, VertexFormat.Mode.LINES, 256, false, false,
            CompositeState.m_110628_().m_173292_(f_173095_).m_110673_(new LineStateShard(java.util.OptionalDouble.empty())).m_110691_(false));
    private static final Map<String, RenderType> BY_TEXTURE = new ConcurrentHashMap<>();

    private final VertexFormat format;
    private final VertexFormat.Mode mode;

    /**
     * The buffer size and the crumbling and sort flags are dropped.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
            boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                () -> state.shards.forEach(RenderStateShard::m_110185_),
                () -> state.shards.forEach(RenderStateShard::clearRenderState)) {
        };
    }

    public static RenderType m_110451_() {
        return SOLID;
    }

    public static RenderType m_110502_() {
        return LIGHTNING;
    }

    public static RenderType lines() {
        return LINES;
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return textured("entity_translucent", texture);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return textured("entity_cutout_no_cull", texture);
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return entityCutoutNoCull(texture);
    }

    /**
     * Both kinds share a state of translucent transparency alone, whereas Minecraft binds the
     * texture, adds shader, lightmap and overlay shards, and gives the cutout type no
     * transparency.
     */
    private static RenderType textured(String kind, ResourceLocation texture) {
        return BY_TEXTURE.computeIfAbsent(kind + ":" + texture, key -> m_173215_(kind, DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS, 256, true, true, CompositeState.m_110628_().m_110685_(f_110139_).m_110691_(true)));
    }

    public VertexFormat format() {
        return format;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    public static final class CompositeState {
        final List<RenderStateShard> shards;

        private CompositeState(List<RenderStateShard> shards) {
            this.shards = shards;
        }

        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }

        public static class CompositeStateBuilder {
            private final Map<String, RenderStateShard> shards = new LinkedHashMap<>();

            private CompositeStateBuilder set(String slot, RenderStateShard shard) {
                shards.put(slot, shard);
                return this;
            }

            public CompositeStateBuilder m_173292_(RenderStateShard shader) {
                return set("shader", shader);
            }

            public CompositeStateBuilder m_110673_(LineStateShard line) {
                return set("line", line);
            }

            public CompositeStateBuilder m_110669_(RenderStateShard layering) {
                return set("layering", layering);
            }

            public CompositeStateBuilder m_110685_(RenderStateShard transparency) {
                return set("transparency", transparency);
            }

            public CompositeStateBuilder m_110675_(RenderStateShard output) {
                return set("output", output);
            }

            public CompositeStateBuilder m_110687_(RenderStateShard writeMask) {
                return set("write_mask", writeMask);
            }

            public CompositeStateBuilder m_110661_(RenderStateShard cull) {
                return set("cull", cull);
            }

            public CompositeState m_110691_(boolean outline) {
                return new CompositeState(new ArrayList<>(shards.values()));
            }
        }
    }
}
