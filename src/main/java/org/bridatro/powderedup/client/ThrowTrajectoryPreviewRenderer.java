/*
 * Draws a dashed, scrolling preview of where a charged throwable will fly while one is in use,
 * plus a square-and-cross marker at the predicted block hit. Each frame, the render-stage handler
 * reads preview data from the item in use and eases its launch velocity through shared static
 * smoothing state. predict then steps the flight tick by tick, and renderTrajectory and
 * renderImpactMarker emit line vertices, both through addLine. Any frame where previewing is off
 * or no valid item is in use resets the smoothing, so the next preview starts from the real
 * velocity.
 */
package org.bridatro.powderedup.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.bridatro.powderedup.ClientConfig;
import org.bridatro.powderedup.common.item.AbstractChargedThrowableItem;
import org.bridatro.powderedup.common.physics.ThrowableBodyCollisions;

@Mod.EventBusSubscriber(modid = "powderedup", value = Dist.CLIENT)
public final class ThrowTrajectoryPreviewRenderer {

    /**
     * Upper bound on simulated steps; with the start point the point list never exceeds 161
     * entries, which is why it is pre-sized to that.
     */
    private static final int MAX_SIMULATION_TICKS = 160;
    /**
     * Compared against squared distance so no square root is needed; 128 blocks squared is 16384.
     */
    private static final double MAX_PREVIEW_DISTANCE_SQR = 128.0 * 128.0;
    private static final double IMPACT_MARKER_HALF_SIZE = 0.28;
    /**
     * Dash and gap lengths form a 0.48 block repeating pattern; at a scroll speed of 0.75 per
     * second the pattern shifts by one full period every 0.64 seconds.
     */
    private static final double TRAJECTORY_DASH_LENGTH = 0.32;
    private static final double TRAJECTORY_GAP_LENGTH = 0.16;
    private static final double TRAJECTORY_SCROLL_SPEED = 0.75;
    /**
     * Rate for the exponential easing in smoothPreview; larger values follow the item's velocity
     * more tightly.
     */
    private static final double VELOCITY_SMOOTHING_SPEED = 15.0;

    /**
     * Smoothing state shared across frames: the eased velocity, the timestamp of the previous
     * smoothed frame, and whether a first sample has been taken. resetSmoothing clears all three
     * together.
     */
    private static Vec3 smoothedVelocity = Vec3.f_82478_;
    private static long previousFrameNanos;
    private static boolean smoothingInitialized;

    private ThrowTrajectoryPreviewRenderer() {
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Only the after-particles stage draws, so the preview is emitted once per frame rather
        // than at every stage.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        ClientLevel level = minecraft.f_91073_;
        // Each exit here resets smoothing, so a preview that reappears starts from the item's
        // current velocity rather than easing from an old one.
        if (!ServerConfigState.isThrowPreviewingEnabled()
                || !ClientConfig.THROW_INDICATOR_ENABLED.get()
                || player == null
                || level == null
                || !player.m_6117_()) {
            resetSmoothing();
            return;
        }

        ItemStack useItem = player.m_21211_();
        if (!(useItem.m_41720_() instanceof AbstractChargedThrowableItem throwableItem)) {
            resetSmoothing();
            return;
        }

        AbstractChargedThrowableItem.ThrowPreviewData previewData =
                throwableItem.getThrowPreviewData(useItem, player, event.getPartialTick());
        // Zero charge or a near-zero velocity (squared length at most 1e-6) leaves nothing worth
        // drawing.
        if (previewData.chargePower() <= 0.0F || previewData.velocity().m_82556_() <= 1.0E-6) {
            resetSmoothing();
            return;
        }

        previewData = smoothPreview(previewData);

        Prediction prediction = predict(level, player, previewData);
        if (prediction.points().size() < 2) {
            return;
        }

        // Each channel is cut from a 0xRRGGBB value and scaled to 0..1 (0x80 gives about 0.502),
        // then passed with the clamped charge to m_14179_ together with its low-charge and
        // full-charge counterparts.
        float charge = Mth.m_14036_(previewData.chargePower(), 0.0F, 1.0F);
        int lowColor = parseColor(ClientConfig.THROW_INDICATOR_LOW_CHARGE_COLOR.get());
        int fullColor = parseColor(ClientConfig.THROW_INDICATOR_FULL_CHARGE_COLOR.get());
        float red = Mth.m_14179_(charge, ((lowColor >> 16) & 0xFF) / 255.0F, ((fullColor >> 16) & 0xFF) / 255.0F);
        float green = Mth.m_14179_(charge, ((lowColor >> 8) & 0xFF) / 255.0F, ((fullColor >> 8) & 0xFF) / 255.0F);
        float blue = Mth.m_14179_(charge, (lowColor & 0xFF) / 255.0F, (fullColor & 0xFF) / 255.0F);

        PoseStack poseStack = event.getPoseStack();
        Vec3 cameraPosition = event.getCamera().m_90583_();
        // Translating by the negative camera position lets the world-space points from predict be
        // written directly; the pop at the end must stay paired with this push.
        poseStack.m_85836_();
        poseStack.m_85837_(-cameraPosition.f_82479_, -cameraPosition.f_82480_, -cameraPosition.f_82481_);

        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        VertexConsumer lines = buffers.m_6299_(ThrowIndicatorRenderType.LINES);
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();

        // Game time plus partial tick, divided by 20 ticks per second, gives a smoothly advancing
        // seconds value; e.g. 40 ticks is 2 s, a scroll offset of 1.5.
        double animationSeconds = (level.m_46467_() + event.getPartialTick()) / 20.0;
        double scrollOffset = animationSeconds * TRAJECTORY_SCROLL_SPEED;
        renderTrajectory(lines, pose, normal, prediction.points(), red, green, blue, scrollOffset);
        if (prediction.impact() != null) {
            String impactColor = ClientConfig.THROW_INDICATOR_IMPACT_COLOR.get();
            // The literal "trajectory" reuses the charge-blended colour; any other value is read
            // as a hex colour like the other settings.
            if ("trajectory".equals(impactColor)) {
                renderImpactMarker(lines, pose, normal, prediction.impact(), red, green, blue);
            } else {
                int overrideColor = parseColor(impactColor);
                float markerRed = ((overrideColor >> 16) & 0xFF) / 255.0F;
                float markerGreen = ((overrideColor >> 8) & 0xFF) / 255.0F;
                float markerBlue = (overrideColor & 0xFF) / 255.0F;
                renderImpactMarker(lines, pose, normal, prediction.impact(), markerRed, markerGreen, markerBlue);
            }
        }
        // The line batch is handed to m_109912_ before the pose is popped.
        buffers.m_109912_(ThrowIndicatorRenderType.LINES);

        poseStack.m_85849_();
    }

    /**
     * Skips the first character, e.g. a leading '#', and reads the rest as hexadecimal, so
     * "#FF8000" gives 0xFF8000; text after that character that is not hex throws
     * NumberFormatException.
     */
    private static int parseColor(String color) {
        return Integer.parseInt(color.substring(1), 16);
    }

    private static AbstractChargedThrowableItem.ThrowPreviewData smoothPreview(
            AbstractChargedThrowableItem.ThrowPreviewData previewData) {
        // Uses wall-clock nanoseconds rather than game ticks, so the easing rate follows frame
        // time.
        long now = System.nanoTime();
        if (!smoothingInitialized) {
            // The first frame after a reset takes the target velocity as is.
            smoothedVelocity = previewData.velocity();
            smoothingInitialized = true;
        } else {
            // Elapsed time is bounded to 0.05 s so a long stall cannot snap the velocity in one
            // step; blend = 1 - e^(-15t), so at 0.05 s about 0.53 of the gap closes, and at 60 fps
            // (t about 0.0167) about 0.22.
            double frameSeconds = Mth.m_14008_((now - previousFrameNanos) / 1_000_000_000.0, 0.0, 0.05);
            double blend = 1.0 - Math.exp(-VELOCITY_SMOOTHING_SPEED * frameSeconds);
            smoothedVelocity = smoothedVelocity.m_165921_(previewData.velocity(), blend);
        }
        previousFrameNanos = now;

        // Only the velocity is replaced; origin, gravity, charge, drags and body pass through
        // unchanged.
        return new AbstractChargedThrowableItem.ThrowPreviewData(
                previewData.origin(),
                smoothedVelocity,
                previewData.gravity(),
                previewData.chargePower(),
                previewData.airDrag(),
                previewData.waterDrag(),
                previewData.body()
        );
    }

    private static void resetSmoothing() {
        smoothingInitialized = false;
        previousFrameNanos = 0L;
        smoothedVelocity = Vec3.f_82478_;
    }

    private static Prediction predict(
            ClientLevel level,
            LocalPlayer player,
            AbstractChargedThrowableItem.ThrowPreviewData previewData
    ) {
        // Points start at the launch origin; each tick appends either the free-flight position or
        // the hit location.
        List<Vec3> points = new ArrayList<>(MAX_SIMULATION_TICKS + 1);
        Vec3 origin = previewData.origin();
        Vec3 position = origin;
        Vec3 velocity = previewData.velocity();
        points.add(position);

        for (int tick = 0; tick < MAX_SIMULATION_TICKS; tick++) {
            Vec3 next = position.m_82549_(velocity);
            // With a collision body, the body is shifted by how far the simulated position has
            // moved from the origin and tested by ThrowableBodyCollisions.firstBlock against this
            // step's velocity. With no contact, a result built by m_82426_ at the next position is
            // used, and the loop continues only if its type is MISS. Without a body, a ray from
            // position to next is clipped against block colliders, ignoring fluids.
            ThrowableBodyCollisions.Contact bodyHit = previewData.body() == null
                    ? null
                    : ThrowableBodyCollisions.firstBlock(player, previewData.body().moved(position.m_82546_(origin)), velocity);
            BlockHitResult blockHit = previewData.body() != null
                    ? bodyHit == null
                    ? BlockHitResult.m_82426_(next, Direction.UP, BlockPos.m_274446_(next))
                    : (BlockHitResult) bodyHit.result()
                    : level.m_45547_(new ClipContext(
                            position,
                            next,
                            ClipContext.Block.COLLIDER,
                            ClipContext.Fluid.NONE,
                            player
            ));

            // A hit ends the path at the exact hit location and returns that hit as the impact for
            // the marker.
            if (blockHit.m_6662_() != HitResult.Type.MISS) {
                points.add(blockHit.m_82450_());
                return new Prediction(points, blockHit);
            }

            points.add(next);
            // Stops without an impact once the path is more than 128 blocks from the origin or
            // more than 16 below the level's minimum height.
            if (next.m_82557_(origin) > MAX_PREVIEW_DISTANCE_SQR || next.f_82480_ < level.m_141937_() - 16.0) {
                break;
            }

            // Drag depends on whether the new position lies in water: velocity is scaled by the
            // chosen drag, then gravity is subtracted from Y; e.g. Y 0.5 with drag 0.99 and
            // gravity 0.05 becomes 0.445.
            boolean inWater = level.m_6425_(BlockPos.m_274446_(next)).m_205070_(FluidTags.f_13131_);
            velocity = velocity.m_82490_(inWater ? previewData.waterDrag() : previewData.airDrag())
                    .m_82520_(0.0, -previewData.gravity(), 0.0);
            position = next;
        }

        // Reaching the tick limit or a distance cutoff yields a path with no impact, so no marker
        // is drawn.
        return new Prediction(points, null);
    }

    private static void renderTrajectory(
            VertexConsumer consumer,
            Matrix4f pose,
            Matrix3f normal,
            List<Vec3> points,
            float red,
            float green,
            float blue,
            double scrollOffset
    ) {
        double patternLength = TRAJECTORY_DASH_LENGTH + TRAJECTORY_GAP_LENGTH;
        float opacity = ClientConfig.THROW_INDICATOR_TRAJECTORY_OPACITY.get().floatValue();
        // Start phase: as the offset grows, the starting position moves backwards through the
        // pattern, so dashes appear to travel outward from the origin. E.g. offset 0.1 gives
        // position 0.38, inside the gap, with 0.10 of gap left; offset 0 gives position 0 and a
        // full 0.32 dash.
        double wrappedOffset = scrollOffset % patternLength;
        double patternPosition = (patternLength - wrappedOffset) % patternLength;
        boolean drawingDash = patternPosition < TRAJECTORY_DASH_LENGTH;
        double patternRemaining = drawingDash
                ? TRAJECTORY_DASH_LENGTH - patternPosition
                : patternLength - patternPosition;

        // Pattern state carries across segment boundaries, so dashes stay continuous around the
        // curve instead of restarting at each point.
        for (int i = 1; i < points.size(); i++) {
            Vec3 start = points.get(i - 1);
            Vec3 end = points.get(i);
            Vec3 segment = end.m_82546_(start);
            double length = segment.m_82553_();
            // Zero-length segments, such as a hit exactly at the previous point, are skipped to
            // avoid dividing by zero.
            if (length <= 1.0E-6) {
                continue;
            }

            Vec3 direction = segment.m_82490_(1.0 / length);
            Vec3 cursor = start;
            double segmentRemaining = length;
            while (segmentRemaining > 1.0E-6) {
                // Each step advances to whichever ends first, the segment or the current dash or
                // gap; only dash steps emit a line, and the 1e-6 tolerances keep float leftovers
                // from producing tiny extra steps.
                double step = Math.min(segmentRemaining, patternRemaining);
                Vec3 next = cursor.m_82549_(direction.m_82490_(step));
                if (drawingDash) {
                    addLine(consumer, pose, normal, cursor, next, direction, red, green, blue, opacity);
                }

                cursor = next;
                segmentRemaining -= step;
                patternRemaining -= step;
                if (patternRemaining <= 1.0E-6) {
                    drawingDash = !drawingDash;
                    patternRemaining = drawingDash
                            ? TRAJECTORY_DASH_LENGTH
                            : TRAJECTORY_GAP_LENGTH;
                }
            }
        }
    }

    private static void renderImpactMarker(
            VertexConsumer consumer,
            Matrix4f pose,
            Matrix3f normalMatrix,
            BlockHitResult impact,
            float red,
            float green,
            float blue
    ) {
        Direction face = impact.m_82434_();
        Vec3 surfaceNormal = Vec3.m_82528_(face.m_122436_());
        // Picks a helper axis not parallel to the face normal, X for up and down faces and Y for
        // side faces, so the in-plane axes built from it are non-zero; the second pass rebuilds
        // axisU so both axes lie in the face plane at right angles.
        Vec3 axisU = Math.abs(surfaceNormal.f_82480_) > 0.9
                ? new Vec3(1.0, 0.0, 0.0)
                : new Vec3(0.0, 1.0, 0.0);
        Vec3 axisV = surfaceNormal.m_82537_(axisU).m_82541_();
        axisU = axisV.m_82537_(surfaceNormal).m_82541_();

        // Lifted 0.012 along the face normal so the lines sit just off the surface instead of
        // flickering against it.
        Vec3 center = impact.m_82450_().m_82549_(surfaceNormal.m_82490_(0.012));
        // A half size of 0.28 makes the square 0.56 blocks across.
        Vec3 u = axisU.m_82490_(IMPACT_MARKER_HALF_SIZE);
        Vec3 v = axisV.m_82490_(IMPACT_MARKER_HALF_SIZE);
        Vec3 topLeft = center.m_82546_(u).m_82549_(v);
        Vec3 topRight = center.m_82549_(u).m_82549_(v);
        Vec3 bottomRight = center.m_82549_(u).m_82546_(v);
        Vec3 bottomLeft = center.m_82546_(u).m_82546_(v);

        float markerAlpha = ClientConfig.THROW_INDICATOR_IMPACT_OPACITY.get().floatValue();
        // The four edges go around the square in order, each passing its own direction as the
        // vertex normal.
        addLine(consumer, pose, normalMatrix, topLeft, topRight, axisU, red, green, blue, markerAlpha);
        addLine(consumer, pose, normalMatrix, topRight, bottomRight, axisV.m_82490_(-1.0), red, green, blue, markerAlpha);
        addLine(consumer, pose, normalMatrix, bottomRight, bottomLeft, axisU.m_82490_(-1.0), red, green, blue, markerAlpha);
        addLine(consumer, pose, normalMatrix, bottomLeft, topLeft, axisV, red, green, blue, markerAlpha);

        // Cross arms are 0.42 of the half size, about 0.118 either side of the centre.
        Vec3 crossU = axisU.m_82490_(IMPACT_MARKER_HALF_SIZE * 0.42);
        Vec3 crossV = axisV.m_82490_(IMPACT_MARKER_HALF_SIZE * 0.42);
        addLine(consumer, pose, normalMatrix, center.m_82546_(crossU), center.m_82549_(crossU), axisU, red, green, blue, markerAlpha);
        addLine(consumer, pose, normalMatrix, center.m_82546_(crossV), center.m_82549_(crossV), axisV, red, green, blue, markerAlpha);
    }

    /**
     * Writes one line as two vertices sharing the same colour, alpha and direction vector, both
     * transformed by the given pose and normal matrices.
     */
    private static void addLine(
            VertexConsumer consumer,
            Matrix4f pose,
            Matrix3f normalMatrix,
            Vec3 start,
            Vec3 end,
            Vec3 normal,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        consumer.m_252986_(pose, (float) start.f_82479_, (float) start.f_82480_, (float) start.f_82481_)
                .m_85950_(red, green, blue, alpha)
                .m_252939_(normalMatrix, (float) normal.f_82479_, (float) normal.f_82480_, (float) normal.f_82481_)
                .m_5752_();
        consumer.m_252986_(pose, (float) end.f_82479_, (float) end.f_82480_, (float) end.f_82481_)
                .m_85950_(red, green, blue, alpha)
                .m_252939_(normalMatrix, (float) normal.f_82479_, (float) normal.f_82480_, (float) normal.f_82481_)
                .m_5752_();
    }

    /**
     * The impact is null when the path ends without touching a block.
     */
    private record Prediction(List<Vec3> points, BlockHitResult impact) {
    }
}
