/*
 * Holds the shared pose-stack setups for sticky charges, one for each attachment state, for
 * subclasses to call inside their own m_7392_. For a charge stuck to an entity, it shifts from the
 * charge's interpolated position to the target's mid-height, turns by the target's facing, then
 * applies the stored stuck offset and rotation. For a block, it lifts to half height and applies
 * the stuck rotation; in flight, it lifts the same way and uses the entity's flight rotation.
 * applyStickyContactOffset then adds a per-profile vertical nudge in the already rotated frame.
 */
package org.bridatro.powderedup.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;

public abstract class AbstractStickyChargeRenderer<T extends AbstractStickyChargeEntity> extends EntityRenderer<T> {

    protected AbstractStickyChargeRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Does nothing when the target is null, so the pose stays at the charge's own origin. The
     * translation is the difference of two interpolated positions: target feet at y 64 with height
     * 1.8 and the charge at y 65 give a shift of -0.1.
     */
    protected void setupStuckToEntityTransform(T entity, float partialTicks, PoseStack poseStack) {
        Entity target = entity.getStuckToEntity();
        if (target == null) return;

        double targetX = Mth.m_14139_(partialTicks, target.f_19854_, target.m_20185_());
        double targetY = Mth.m_14139_(partialTicks, target.f_19855_, target.m_20186_()) + target.m_20206_() * 0.5D;
        double targetZ = Mth.m_14139_(partialTicks, target.f_19856_, target.m_20189_());

        double bombX = Mth.m_14139_(partialTicks, entity.f_19854_, entity.m_20185_());
        double bombY = Mth.m_14139_(partialTicks, entity.f_19855_, entity.m_20186_());
        double bombZ = Mth.m_14139_(partialTicks, entity.f_19856_, entity.m_20189_());

        poseStack.m_85837_(targetX - bombX, targetY - bombY, targetZ - bombZ);

        float targetRotY = this.getInterpolatedTargetYaw(target, partialTicks);
        float targetRotX = this.getInterpolatedTargetPitch(target, partialTicks);

        // Yaw is negated and converted to radians before rotateY, and pitch is applied through
        // rotateX after it, so the stuck offset on the next lines is measured in the target's
        // turned frame.
        poseStack.m_252781_(new Quaternionf().rotateY(-targetRotY * ((float) Math.PI / 180F)).rotateX(targetRotX * ((float) Math.PI / 180F)));

        Vector3f offset = entity.getStuckOffset();
        poseStack.m_252880_(offset.x, offset.y, offset.z);
        poseStack.m_252781_(entity.getStuckRotation());
    }

    /**
     * Living targets use the f_20884_/f_20883_ pair through Mth.m_14189_; every other entity uses
     * its generic yaw pair.
     */
    private float getInterpolatedTargetYaw(Entity target, float partialTicks) {
        if (target instanceof LivingEntity livingEntity) {
            return Mth.m_14189_(partialTicks, livingEntity.f_20884_, livingEntity.f_20883_);
        }
        return Mth.m_14189_(partialTicks, target.f_19859_, target.m_146908_());
    }

    private float getInterpolatedTargetPitch(Entity target, float partialTicks) {
        // Living targets contribute no pitch, so a charge on them turns with yaw only.
        if (target instanceof LivingEntity) {
            return 0.0F;
        }
        return Mth.m_14179_(partialTicks, target.f_19860_, target.m_146909_());
    }

    protected void setupStuckToBlockTransform(T entity, PoseStack poseStack) {
        poseStack.m_85837_(0.0D, entity.m_20206_() * 0.5D, 0.0D);
        poseStack.m_252781_(entity.getStuckRotation());
    }

    protected void setupFlyingTransform(T entity, float partialTicks, PoseStack poseStack) {
        float yaw = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
        float pitch = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());

        poseStack.m_85837_(0.0D, entity.m_20206_() * 0.5D, 0.0D);
        poseStack.m_252781_(entity.getFlightVisualRotation(yaw, pitch));
    }

    protected void applyStickyContactOffset(T entity, PoseStack poseStack, StickyRenderProfile profile) {
        double localYOffset = switch (entity.getStuckState()) {
            case STUCK_TO_BLOCK -> profile.localYOffsetForBlock(entity);
            case STUCK_TO_ENTITY -> profile.localYOffsetForEntity(entity);
            default -> 0.0D;
        };

        // States other than the two stuck ones, and profiles that return exactly 0, add no
        // translation.
        if (localYOffset != 0.0D) {
            poseStack.m_85837_(0.0D, localYOffset, 0.0D);
        }
    }
}
