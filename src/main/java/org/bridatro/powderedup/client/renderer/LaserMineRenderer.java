/*
 * Draws a red laser beam from the afterRenderItem hook of AbstractStickyItemRenderer, but only for
 * a mine stuck to a block and only for the local player whose UUID matches the mine's owner.
 * afterRenderItem decides whether to draw and how strongly. renderLaser splits the beam into a
 * solid run and a fading tip. renderBeamSegment builds the four sides of a thin square prism along
 * local +Y, passing each side through addGradientQuad and addVertex. The frustum check is widened
 * so the beam still draws when only it, and not the mine, is on screen.
 */
package org.bridatro.powderedup.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;
import org.bridatro.powderedup.common.entity.LaserMineEntity;

public class LaserMineRenderer extends AbstractStickyItemRenderer<LaserMineEntity> {
    /**
     * Upper bound on the beam length in blocks; the frustum check grows the box by the same
     * amount.
     */
    private static final float MAX_LASER_LENGTH = 16.0F;
    private static final Vector3f LASER_COLOR = new Vector3f(1.0F, 0.0F, 0.0F);
    private static final float BEAM_HALF_WIDTH = 0.02F;
    /**
     * The beam starts this far along +Y from the pose origin rather than at zero.
     */
    private static final float BEAM_START_OFFSET = 0.06F;
    /**
     * The tip fade is never longer than this, and is shorter on short beams (see renderLaser).
     */
    private static final float TIP_FADE_DISTANCE = 0.3F;

    public LaserMineRenderer(EntityRendererProvider.Context ctx, StickyRenderProfile profile) {
        super(ctx, profile);
    }

    @Override
    protected void afterRenderItem(LaserMineEntity entity, float entityYaw, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Loose or entity-stuck mines never show a beam, and neither do mines owned by anyone
        // else.
        if (entity.getStuckState() != AbstractStickyChargeEntity.StuckState.STUCK_TO_BLOCK) return;
        if (!isOwnedByLocalPlayer(entity)) return;

        if (entity.isArmed()) {
            renderLaser(poseStack, buffer, entity, 1.0F);
        } else {
            int timer = entity.getArmingTimer();
            // While arming, the beam appears only after the timer passes 20, and then in about
            // half the frames, so it flickers. Intensity grows with the timer: 25 gives 0.5 and 30
            // gives 1.0.
            if (timer > 20 && Math.random() > 0.5) {
                float intensity = (timer - 20) / 10.0F;
                renderLaser(poseStack, buffer, entity, intensity);
            }
        }
    }

    private boolean isOwnedByLocalPlayer(LaserMineEntity entity) {
        // With no local player, or a mine with no owner UUID, the beam is hidden.
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local == null) return false;
        UUID ownerUUID = entity.getCustomOwnerUUID();
        return ownerUUID != null && ownerUUID.equals(local.m_20148_());
    }

    private void renderLaser(PoseStack poseStack, MultiBufferSource buffer, LaserMineEntity entity, float alphaMultiplier) {
        // The length comes from the entity's cachedLaserLength; 0.08 and MAX_LASER_LENGTH are the
        // bounds passed with it.
        float actualLength = Mth.m_14036_(entity.cachedLaserLength, 0.08F, MAX_LASER_LENGTH);

        float nearY = BEAM_START_OFFSET;
        float farY = actualLength;

        float r = LASER_COLOR.x();
        float g = LASER_COLOR.y();
        float b = LASER_COLOR.z();
        float baseAlpha = 0.62F * alphaMultiplier;

        // The fade is a fifth of the beam, limited to between 0.08 and 0.3. For farY 16 the span
        // is 15.94, a fifth is 3.188, which is capped at 0.3, so the fade starts at 15.7. For farY
        // 0.2 the span is 0.14, a fifth is 0.028, which is raised to 0.08, so the fade starts at
        // 0.12.
        float fadeDistance = Math.min(TIP_FADE_DISTANCE, Math.max(0.08F, (farY - nearY) * 0.2F));
        float fadeStartY = Math.max(nearY, farY - fadeDistance);

        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        VertexConsumer beam = buffer.m_6299_(RenderType.m_110502_());

        // When the fade would reach back to the start, the solid run is skipped. For farY 0.1 the
        // fade start is max(0.06, 0.02) = 0.06, so only the fading tip is drawn.
        if (fadeStartY > nearY + 0.0001F) {
            renderBeamSegment(beam, pose, normal, nearY, fadeStartY, r, g, b, baseAlpha, baseAlpha);
        }

        // The tip goes from full base alpha down to zero at the far end.
        renderBeamSegment(beam, pose, normal, fadeStartY, farY, r, g, b, baseAlpha, 0.0F);
    }

    private void renderBeamSegment(VertexConsumer consumer, Matrix4f pose, Matrix3f normal,
            float nearY, float farY,
            float r, float g, float b, float nearAlpha, float farAlpha) {
        float minX = -BEAM_HALF_WIDTH;
        float maxX = BEAM_HALF_WIDTH;
        float minZ = -BEAM_HALF_WIDTH;
        float maxZ = BEAM_HALF_WIDTH;

        addGradientQuad(consumer, pose, normal,
                minX, nearY, maxZ,
                maxX, nearY, maxZ,
                maxX, farY, maxZ,
                minX, farY, maxZ,
                r, g, b, nearAlpha, farAlpha);

        addGradientQuad(consumer, pose, normal,
                maxX, nearY, minZ,
                minX, nearY, minZ,
                minX, farY, minZ,
                maxX, farY, minZ,
                r, g, b, nearAlpha, farAlpha);

        addGradientQuad(consumer, pose, normal,
                minX, nearY, minZ,
                minX, nearY, maxZ,
                minX, farY, maxZ,
                minX, farY, minZ,
                r, g, b, nearAlpha, farAlpha);

        addGradientQuad(consumer, pose, normal,
                maxX, nearY, maxZ,
                maxX, nearY, minZ,
                maxX, farY, minZ,
                maxX, farY, maxZ,
                r, g, b, nearAlpha, farAlpha);
    }

    private void addGradientQuad(VertexConsumer consumer, Matrix4f pose, Matrix3f normal,
            float x1, float y1, float z1,
            float x2, float y2, float z2,
            float x3, float y3, float z3,
            float x4, float y4, float z4,
            float r, float g, float b, float nearAlpha, float farAlpha) {
        // Each side is emitted twice, the second time in reverse order. The opposite winding makes
        // the face visible from both sides.
        addVertex(consumer, pose, normal, x1, y1, z1, r, g, b, nearAlpha);
        addVertex(consumer, pose, normal, x2, y2, z2, r, g, b, nearAlpha);
        addVertex(consumer, pose, normal, x3, y3, z3, r, g, b, farAlpha);
        addVertex(consumer, pose, normal, x4, y4, z4, r, g, b, farAlpha);

        addVertex(consumer, pose, normal, x4, y4, z4, r, g, b, farAlpha);
        addVertex(consumer, pose, normal, x3, y3, z3, r, g, b, farAlpha);
        addVertex(consumer, pose, normal, x2, y2, z2, r, g, b, nearAlpha);
        addVertex(consumer, pose, normal, x1, y1, z1, r, g, b, nearAlpha);
    }

    private void addVertex(VertexConsumer consumer, Matrix4f pose, Matrix3f normal,
            float x, float y, float z,
            float r, float g, float b, float a) {
        // Every vertex gets the same (0, 1, 0) normal, whichever side of the prism it belongs to.
        consumer.m_252986_(pose, x, y, z)
                .m_85950_(r, g, b, a)
                .m_252939_(normal, 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }

    @Override
    public boolean m_5523_(LaserMineEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // When the entity's f_19811_ flag is set, it is drawn without any frustum test.
        if (entity.f_19811_) return true;

        // Grown by MAX_LASER_LENGTH, so a beam reaching off screen is not dropped with the
        // mine.
        AABB aabb = entity.m_6921_().m_82400_(MAX_LASER_LENGTH);
        if (aabb.m_82392_() || aabb.m_82309_() == 0.0) {
            aabb = new AABB(entity.m_20185_() - 2.0, entity.m_20186_() - 2.0, entity.m_20189_() - 2.0,
                    entity.m_20185_() + 2.0, entity.m_20186_() + 2.0, entity.m_20189_() + 2.0);
        }
        return frustum.m_113029_(aabb);
    }
}
