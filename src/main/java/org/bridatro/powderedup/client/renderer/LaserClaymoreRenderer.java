/*
 * Draws a laser claymore as a sticky item that is faint for non-owners. For the owner, it adds two
 * red beams fanning out from the front while the claymore is stuck to a block. Beam lengths come
 * from the entity's cached left and right laser lengths, clamped to 0.1 to 14 blocks. The culling
 * box is widened by that same range so the beams can be drawn while the claymore itself is off
 * screen.
 */
package org.bridatro.powderedup.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;
import org.bridatro.powderedup.common.entity.LaserClaymoreEntity;

public class LaserClaymoreRenderer extends AbstractStickyItemRenderer<LaserClaymoreEntity>
{
    /**
     * Beam origins are in the item's local space, 0.125 either side of centre at a shared height
     * and depth.
     */
    private static final float LEFT_ORIGIN_X = -0.125F;
    private static final float RIGHT_ORIGIN_X = 0.125F;
    private static final float ORIGIN_Y = 0.28125F;
    private static final float ORIGIN_Z = 0.04F;
    /**
     * Each strip is twice this, 0.012, across.
     */
    private static final float BEAM_HALF_WIDTH = 0.006F;
    private static final float MAX_RANGE = 14.0F;
    private static final float NON_OWNER_ALPHA = 0.22F;
    // Beams splay outward by about 12 degrees
    private static final float OUTWARD_X = (float) Math.sin(0.20943950861692429);
    /**
     * The direction is about 0.208 sideways and 0.978 forward, so a 10-block left beam ends near x
     * = -2.20, z = 9.82.
     */
    private static final float FORWARD_Z = (float) Math.cos(0.20943950861692429);

    public LaserClaymoreRenderer(EntityRendererProvider.Context context, StickyRenderProfile profile)
    {
        super(context, profile);
    }

    @Override
    protected float getItemAlpha(LaserClaymoreEntity entity, @Nullable Player clientPlayer)
    {
        // When the two-argument ownership check reports true the item is opaque; otherwise it is
        // drawn at 0.22.
        return isOwnedByLocalPlayer(entity, clientPlayer) ? 1.0F : NON_OWNER_ALPHA;
    }

    @Override
    protected void afterRenderItem(LaserClaymoreEntity entity,
                                   float entityYaw,
                                   float partialTicks,
                                   PoseStack poseStack,
                                   MultiBufferSource buffer,
                                   int packedLight)
    {
        // Beams need both the STUCK_TO_BLOCK state and a local player whose UUID equals the custom
        // owner UUID; with no local player nothing is drawn.
        if (entity.getStuckState() != AbstractStickyChargeEntity.StuckState.STUCK_TO_BLOCK
                || !isOwnedByLocalPlayer(entity))
        {
            return;
        }

        float alpha;
        // An armed claymore shows a steady beam at 0.18. While arming, nothing shows for arming
        // ticks up to 18. After that, f_19797_ / 2 sets the blink phase: as it counts up, 0–1
        // draw, 2–3 skip and 4–5 draw, at alpha 0.08.
        if (entity.isArmed())
        {
            alpha = 0.18F;
        }
        else
        {
            if (entity.getArmingTicks() <= 18 || (entity.f_19797_ / 2 & 1) != 0)
            {
                return;
            }

            alpha = 0.08F;
        }

        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110502_());
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        renderBeam(consumer, pose, normal, LEFT_ORIGIN_X, ORIGIN_Y, ORIGIN_Z, -OUTWARD_X, FORWARD_Z,
                Mth.m_14036_(entity.cachedLeftLaserLength, 0.1F, MAX_RANGE), alpha);
        renderBeam(consumer, pose, normal, RIGHT_ORIGIN_X, ORIGIN_Y, ORIGIN_Z, OUTWARD_X, FORWARD_Z,
                Mth.m_14036_(entity.cachedRightLaserLength, 0.1F, MAX_RANGE), alpha);
    }

    private boolean isOwnedByLocalPlayer(LaserClaymoreEntity entity)
    {
        if (Minecraft.m_91087_().f_91074_ == null)
        {
            return false;
        }

        UUID ownerId = entity.getCustomOwnerUUID();
        return ownerId != null && ownerId.equals(Minecraft.m_91087_().f_91074_.m_20148_());
    }

    /**
     * Each beam is two crossed strips, one flat and widened along x and one upright and widened
     * along y, so it has width seen from above and from the side.
     */
    private void renderBeam(VertexConsumer consumer, Matrix4f pose, Matrix3f normal,
                            float originX, float originY, float originZ,
                            float directionX, float directionZ,
                            float length, float alpha)
    {
        float endX = originX + directionX * length;
        float endZ = originZ + directionZ * length;

        addQuad(consumer, pose, normal,
                originX - BEAM_HALF_WIDTH, originY, originZ,
                originX + BEAM_HALF_WIDTH, originY, originZ,
                endX + BEAM_HALF_WIDTH, originY, endZ,
                endX - BEAM_HALF_WIDTH, originY, endZ,
                alpha);
        addQuad(consumer, pose, normal,
                originX, originY - BEAM_HALF_WIDTH, originZ,
                originX, originY + BEAM_HALF_WIDTH, originZ,
                endX, originY + BEAM_HALF_WIDTH, endZ,
                endX, originY - BEAM_HALF_WIDTH, endZ,
                alpha);
    }

    /**
     * Origin vertices carry the given alpha and far-end vertices carry 0, so each beam fades out
     * over its length.
     */
    private void addQuad(VertexConsumer consumer, Matrix4f pose, Matrix3f normal,
                         float x1, float y1, float z1,
                         float x2, float y2, float z2,
                         float x3, float y3, float z3,
                         float x4, float y4, float z4,
                         float alpha)
    {
        addVertex(consumer, pose, normal, x1, y1, z1, alpha);
        addVertex(consumer, pose, normal, x2, y2, z2, alpha);
        addVertex(consumer, pose, normal, x3, y3, z3, 0.0F);
        addVertex(consumer, pose, normal, x4, y4, z4, 0.0F);

        // Emit the quad again with reversed winding so the thin beam is visible from both sides.
        addVertex(consumer, pose, normal, x4, y4, z4, 0.0F);
        addVertex(consumer, pose, normal, x3, y3, z3, 0.0F);
        addVertex(consumer, pose, normal, x2, y2, z2, alpha);
        addVertex(consumer, pose, normal, x1, y1, z1, alpha);
    }

    /**
     * Every vertex gets the same red colour (1, 0.05, 0.02) and the normal (0, 0, 1), whichever
     * way its strip faces.
     */
    private void addVertex(VertexConsumer consumer, Matrix4f pose, Matrix3f normal,
                           float x, float y, float z, float alpha)
    {
        consumer.m_252986_(pose, x, y, z).m_85950_(1.0F, 0.05F, 0.02F, alpha).m_252939_(normal, 0.0F, 0.0F, 1.0F).m_5752_();
    }

    /**
     * The box is expanded by MAX_RANGE so a beam up to 14 blocks long is not culled along with the
     * entity; when entity.f_19811_ is set, the frustum test is skipped.
     */
    @Override
    public boolean m_5523_(LaserClaymoreEntity entity, Frustum frustum, double cameraX, double cameraY, double cameraZ)
    {
        AABB bounds = entity.m_6921_().m_82400_(MAX_RANGE);
        return entity.f_19811_ || frustum.m_113029_(bounds);
    }
}
