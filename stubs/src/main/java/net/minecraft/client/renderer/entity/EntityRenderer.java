// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_;
    private final Font font;
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.f_114476_ = context.m_174022_();
        this.font = context.m_174028_();
    }

    /**
     * The game first runs the entity's own distance check, skipped here.
     */
    public boolean m_5523_(T entity, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
        if (entity.f_19811_) {
            return true;
        }
        AABB box = entity.m_6921_().m_82400_(0.5);
        if (box.m_82392_() || box.m_82309_() == 0.0) {
            box = new AABB(entity.m_20185_() - 2.0, entity.m_20186_() - 2.0, entity.m_20189_() - 2.0,
                    entity.m_20185_() + 2.0, entity.m_20186_() + 2.0, entity.m_20189_() + 2.0);
        }
        return frustum.m_113029_(box);
    }

    /** Posts RenderNameTagEvent and draws the (possibly replaced) name unless the result is DENY. */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        RenderNameTagEvent event = new RenderNameTagEvent(entity, entity.m_5446_());
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() != Event.Result.DENY && (event.getResult() == Event.Result.ALLOW || shouldShowName(entity))) {
            renderNameTag(entity, event.getContent(), poseStack, buffer, packedLight);
        }
    }

    protected boolean shouldShowName(T entity) {
        return entity.m_8077_();
    }

    protected void renderNameTag(T entity, Component name, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Draws the name flat at the origin; the game lifts it above the entity, turns it to the
        // camera, scales it and skips distant ones.
        font.draw(name.getString(), -font.m_92895_(name.getString()) / 2.0F, 0.0F, 0xFFFFFFFF, false);
    }

    public abstract ResourceLocation m_5478_(T entity);
}
