// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

/**
 * Picks the renderer for an entity and runs it, keeping each entity in {@code rendered}. Renderers come from the registered providers; vanilla types
 * without one get a renderer that only handles the name tag, while a mod type without one fails as it would
 * in the game.
 */
public class EntityRenderDispatcher {
    private final ItemRenderer itemRenderer;
    private final BlockRenderDispatcher blockRenderDispatcher;
    private final EntityModelSet entityModels;
    private final Font font;
    private Map<EntityType<?>, EntityRenderer<?>> renderers;
    private Map<String, EntityRenderer<? extends Player>> playerRenderers;
    private Entity cameraEntity;
    private boolean renderHitBoxes;
    /** Every entity rendered (kept until the next frame). */
    public final List<Entity> rendered = new ArrayList<>();

    public EntityRenderDispatcher(ItemRenderer itemRenderer, BlockRenderDispatcher blockRenderDispatcher,
            EntityModelSet entityModels, Font font) {
        this.itemRenderer = itemRenderer;
        this.blockRenderDispatcher = blockRenderDispatcher;
        this.entityModels = entityModels;
        this.font = font;
    }

    /** Builds every renderer afresh, as a resource reload does. */
    public void createRenderers() {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this, itemRenderer, blockRenderDispatcher, entityModels, font);
        Map<EntityType<?>, EntityRenderer<?>> created = new HashMap<>();
        EntityRenderers.PROVIDERS.forEach((type, provider) -> {
            try {
                created.put(type, provider.m_174009_(context));
            } catch (RuntimeException exception) {
                throw new IllegalStateException("Failed to create renderer for " + BuiltInRegistries.f_256780_.m_7981_(type), exception);
            }
        });
        this.renderers = created;
        this.playerRenderers = Map.of("default", new PlayerRenderer(context, false), "slim", new PlayerRenderer(context, true));
    }

    public Map<EntityType<?>, EntityRenderer<?>> getRenderers() {
        // Builds the maps on first use; in the game they are filled only by the resource reload.
        if (renderers == null) {
            createRenderers();
        }
        return renderers;
    }

    public Map<String, EntityRenderer<? extends Player>> getSkinMap() {
        if (playerRenderers == null) {
            createRenderers();
        }
        return playerRenderers;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            EntityRenderer<? extends Player> renderer = getSkinMap().get(player.m_108564_());
            return (EntityRenderer<? super T>) (renderer != null ? renderer : playerRenderers.get("default"));
        }
        EntityType<?> type = entity.m_6095_();
        // The game returns null for a type without a renderer; here a fallback is built and
        // cached, throwing outside the minecraft namespace.
        return (EntityRenderer<? super T>) getRenderers().computeIfAbsent(type, this::fallback);
    }

    private EntityRenderer<?> fallback(EntityType<?> type) {
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(type);
        if (id != null && !"minecraft".equals(id.m_135827_())) {
            throw new IllegalStateException("No entity renderer registered for " + id);
        }
        return new EntityRenderer<Entity>(new EntityRendererProvider.Context(this, itemRenderer, blockRenderDispatcher, entityModels, font)) {
            @Override
            public ResourceLocation m_5478_(Entity entity) {
                return null;
            }
        };
    }

    /**
     * The game's prepare takes the level, camera and crosshair target, not a camera entity.
     */
    public void prepare(Entity cameraEntity) {
        this.cameraEntity = cameraEntity;
    }

    public Entity cameraEntity() {
        return cameraEntity;
    }

    public void setRenderHitBoxes(boolean renderHitBoxes) {
        this.renderHitBoxes = renderHitBoxes;
    }

    public <E extends Entity> boolean shouldRender(E entity, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
        return getRenderer(entity).m_5523_(entity, frustum, cameraX, cameraY, cameraZ);
    }

    public int getPackedLightCoords(Entity entity) {
        int block = entity.m_9236_().m_46803_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_()));
        // Sky light is fixed at 15 here; the game reads it from the level at the entity.
        return LightTexture.m_109885_(block, 15);
    }

    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float entityYaw, float partialTick,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Unlike the game, no render offset, shadow or flames are applied and an exception is not
        // wrapped in a crash report.
        EntityRenderer<? super E> renderer = getRenderer(entity);
        rendered.add(entity);
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        renderer.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        if (renderHitBoxes && !entity.m_20145_()) {
            renderHitbox(poseStack, buffer.m_6299_(RenderType.lines()), entity, partialTick);
        }
        poseStack.m_85849_();
    }

    /** The F3+B box: the twelve edges of the entity's box around its position, as line pairs. */
    private static void renderHitbox(PoseStack poseStack, VertexConsumer consumer, Entity entity, float partialTick) {
        // Only the white box is drawn, with no vertex normals; the game adds the eye-height band,
        // view line and part boxes.
        AABB box = entity.m_20191_().m_82386_(-entity.m_20185_(), -entity.m_20186_(), -entity.m_20189_());
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        double[] xs = {box.f_82288_, box.f_82291_};
        double[] ys = {box.f_82289_, box.f_82292_};
        double[] zs = {box.f_82290_, box.f_82293_};
        for (int a = 0; a < 2; a++) {
            for (int b = 0; b < 2; b++) {
                line(consumer, pose, xs[0], ys[a], zs[b], xs[1], ys[a], zs[b]);
                line(consumer, pose, xs[a], ys[0], zs[b], xs[a], ys[1], zs[b]);
                line(consumer, pose, xs[a], ys[b], zs[0], xs[a], ys[b], zs[1]);
            }
        }
    }

    private static void line(VertexConsumer consumer, Matrix4f pose, double x1, double y1, double z1, double x2, double y2, double z2) {
        consumer.m_252986_(pose, (float) x1, (float) y1, (float) z1).m_85950_(1.0F, 1.0F, 1.0F, 1.0F).m_5752_();
        consumer.m_252986_(pose, (float) x2, (float) y2, (float) z2).m_85950_(1.0F, 1.0F, 1.0F, 1.0F).m_5752_();
    }
}
