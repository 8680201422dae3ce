/*
 * Draws nail models on a living entity, using a count that setStuck stores in the entity's
 * persistent data and numStuck reads back, capped by the config limit. Each frame the render
 * method lays out the nails with a random source seeded from the entity. It snaps each nail onto a
 * face of the entity's box and aims it at the box centre. Every nail is drawn by one reused
 * NailEntity passed to the entity render dispatcher.
 */
package org.bridatro.powderedup.client.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.PowederedConfig;
import org.bridatro.powderedup.common.entity.NailEntity;

/**
 * Renders nails stuck into a living entity, spread over the faces of its bounding box.
 */
public class NailLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

    private final EntityRenderDispatcher dispatcher;
    /**
     * A single NailEntity is shared by every nail this layer draws; borrowNail moves it or
     * rebuilds it, so no entity is created per nail per frame.
     */
    private NailEntity reusableNail;

    public NailLayer(RenderLayerParent<T, M> renderer, EntityRenderDispatcher dispatcher) {
        super(renderer);
        this.dispatcher = dispatcher;
    }

    private int numStuck(T entity) {
        int n = entity.getPersistentData().m_128451_("PowderedUpNailCount");
        // A negative config value is treated as 0, so the clamp never gets a max below its min; a
        // stored count of 12 with a max of 8 draws 8.
        int max = Math.max(0, PowederedConfig.nailVisualMaxStuck);
        return Mth.m_14045_(n, 0, max);
    }

    /**
     * Stores the count the server sent for an entity the client has; NailEventHandler removes a
     * count of 0.
     */
    public static void setStuck(int entityId, int count) {
        Minecraft minecraft = Minecraft.m_91087_();
        Entity entity = minecraft.f_91073_ == null ? null : minecraft.f_91073_.m_6815_(entityId);
        if (entity != null) {
            entity.getPersistentData().m_128405_("PowderedUpNailCount", count);
        }
    }

    private NailEntity borrowNail(Entity live) {
        // The nail is rebuilt when the cached one belongs to a different level than the entity;
        // otherwise it is only moved to the entity's position.
        if (this.reusableNail == null || this.reusableNail.m_9236_() != live.m_9236_()) {
            this.reusableNail = new NailEntity(live.m_9236_(), live.m_20185_(), live.m_20186_(), live.m_20189_());
        } else {
            this.reusableNail.m_6034_(live.m_20185_(), live.m_20186_(), live.m_20189_());
        }
        return this.reusableNail;
    }

    private void renderStuckItem(PoseStack pose, MultiBufferSource bufferSource, int packedLight, Entity live, float dx, float dy, float dz, float partialTick) {
        float horizontal = Mth.m_14116_(dx * dx + dz * dz);
        NailEntity nail = this.borrowNail(live);
        // Yaw comes from the x/z pair and pitch from y against the horizontal length, both
        // converted from radians to degrees.
        nail.m_146922_((float)(Math.atan2(dx, dz) * (180.0F / (float)Math.PI)));
        nail.m_146926_((float)(Math.atan2(dy, horizontal) * (180.0F / (float)Math.PI)));
        // The previous rotation is set equal to the new one, so interpolating with partialTick
        // can't blend in the angle left over from the last nail drawn.
        nail.f_19859_ = nail.m_146908_();
        nail.f_19860_ = nail.m_146909_();
        // The nail is drawn at the origin because the caller has already translated the pose to
        // the nail's spot.
        this.dispatcher.m_114384_(nail, 0.0, 0.0, 0.0, 0.0f, partialTick, pose, bufferSource, packedLight);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource bufferSource, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        int stuck = this.numStuck(entity);
        if (stuck <= 0) return;

        // Seeding from the entity's m_19879_ value gives one entity the same offsets every frame,
        // so its nails don't jump around.
        RandomSource random = RandomSource.m_216335_(entity.m_19879_());
        float pad = 0.05f;
        // For a box 0.6 wide and 1.8 tall: halfW = 0.25, minY = 0.05, maxY = 1.75 and the centre
        // height is 0.9. The max calls keep these ranges non-empty for tiny entities.
        float halfW = Math.max(pad, entity.m_20205_() * 0.5f - pad);
        float minY = pad;
        float maxY = Math.max(minY + 0.01f, entity.m_20206_() - pad);
        Vec3 centerLocal = new Vec3(0.0, entity.m_20206_() * 0.5, 0.0);

        for (int i = 0; i < stuck; ++i) {
            pose.m_85836_();
            float xOff = Mth.m_14179_(random.m_188501_(), -halfW, halfW);
            float yOff = Mth.m_14179_(random.m_188501_(), minY, maxY);
            float zOff = Mth.m_14179_(random.m_188501_(), -halfW, halfW);

            // Snap each nail onto one of the six bounding-box faces in turn.
            switch (i % 6) {
                // Faces repeat every six nails; with 8 nails, nails 6 and 7 land on the +x and -x
                // faces again at new random spots.
                case 0 -> xOff = halfW;
                case 1 -> xOff = -halfW;
                case 2 -> zOff = halfW;
                case 3 -> zOff = -halfW;
                case 4 -> yOff = maxY;
                default -> yOff = minY;
            }

            pose.m_252880_(xOff, yOff, zOff);
            // This is the vector from the nail's spot to the box centre. For a top nail at (0.1,
            // 1.75, 0) it is (-0.1, -0.85, 0), so the nail points down into the body.
            Vec3 toCenter = centerLocal.m_82492_(xOff, yOff, zOff);
            // A near-zero vector can't be normalized, so the nail then points straight up.
            Vec3 normalized = toCenter.m_82556_() < 1.0E-6 ? new Vec3(0.0, 1.0, 0.0) : toCenter.m_82541_();
            this.renderStuckItem(pose, bufferSource, packedLight, entity,
                    (float)normalized.f_82479_, (float)normalized.f_82480_, (float)normalized.f_82481_, partialTick);
            pose.m_85849_();
        }
    }
}
