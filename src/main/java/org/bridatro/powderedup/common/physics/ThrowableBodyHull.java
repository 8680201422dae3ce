/*
 * Models a thrown body as either one oriented box (a center, three rotated unit axes and a
 * half-size along each) or a compound of such boxes, and tests it against world-aligned boxes.
 * Single boxes answer projection radius, farthest point, world bounds and a separating-axis sweep
 * that yields either the earliest contact during a move or the current penetration. A compound
 * forwards each of these queries to its parts and keeps the box enclosing them as its own center
 * and half-size. Instances are never changed after construction; moving builds a translated copy,
 * and parts are moved with it.
 */
package org.bridatro.powderedup.common.physics;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ThrowableBodyHull {
    /**
     * Time is the fraction of the swept movement, clamped to 0..1, at which contact begins;
     * penetration is positive only when the hull already overlaps at time 0.
     */
    public record Sweep(double time, Vec3 normal, double penetration) {
    }

    private static final double EPSILON = 1.0E-8;
    private static final Vec3[] WORLD_AXES = {
        new Vec3(1.0, 0.0, 0.0),
        new Vec3(0.0, 1.0, 0.0),
        new Vec3(0.0, 0.0, 1.0)
    };

    private final Vec3 center;
    private final Vec3 halfExtents;
    private final Vec3[] axes;
    @Nullable
    private final List<ThrowableBodyHull> parts;

    /**
     * Throws for any half-extent that is zero, negative, NaN or infinite. Each world axis is
     * rotated in float precision and renormalized, so the identity rotation leaves the axes equal
     * to the world axes.
     */
    public ThrowableBodyHull(Vec3 center, Vec3 halfExtents, Quaternionf rotation) {
        if (!finitePositive(halfExtents.f_82479_)
            || !finitePositive(halfExtents.f_82480_)
            || !finitePositive(halfExtents.f_82481_)) {
            throw new IllegalArgumentException("Body half-extents must be finite and positive");
        }
        this.center = center;
        this.halfExtents = halfExtents;
        this.parts = null;
        this.axes = new Vec3[3];
        for (int i = 0; i < 3; i++) {
            var axis = new Vector3f(
                (float) WORLD_AXES[i].f_82479_,
                (float) WORLD_AXES[i].f_82480_,
                (float) WORLD_AXES[i].f_82481_
            );
            rotation.transform(axis);
            axes[i] = new Vec3(axis.x, axis.y, axis.z).m_82541_();
        }
    }

    /**
     * The enclosing box gives the center and half-size: parts spanning x 0..1 and 2..3 give center
     * x 1.5 and half-size 1.5. Axes are world-aligned because that stored box is axis-aligned.
     */
    private ThrowableBodyHull(List<ThrowableBodyHull> parts) {
        if (parts.isEmpty()) {
            throw new IllegalArgumentException("A compound body needs at least one part");
        }
        this.parts = List.copyOf(parts);
        var bounds = parts.get(0).bounds();
        for (int i = 1; i < parts.size(); i++) {
            bounds = bounds.m_82367_(parts.get(i).bounds());
        }
        this.center = bounds.m_82399_();
        this.halfExtents = new Vec3(
            bounds.m_82362_(),
            bounds.m_82376_(),
            bounds.m_82385_()
        ).m_82490_(0.5);
        this.axes = WORLD_AXES;
    }

    /**
     * The copy shares half-extents and the axes array with the source and moves each part by the
     * same displacement, so parts stay aligned with the compound's center.
     */
    private ThrowableBodyHull(ThrowableBodyHull original, Vec3 displacement) {
        this.center = original.center.m_82549_(displacement);
        this.halfExtents = original.halfExtents;
        this.axes = original.axes;
        this.parts = original.parts == null
            ? null
            : original.parts.stream()
                .map(part -> part.moved(displacement))
                .toList();
    }

    public ThrowableBodyHull moved(Vec3 displacement) {
        return new ThrowableBodyHull(this, displacement);
    }

    public static ThrowableBodyHull compound(List<ThrowableBodyHull> parts) {
        return new ThrowableBodyHull(parts);
    }

    private static boolean finitePositive(double value) {
        return Double.isFinite(value) && value > 0.0;
    }

    public Vec3 center() {
        return center;
    }

    /**
     * Half-width of the hull's projection on the direction. For a box this is the sum of
     * |axis·direction|·halfExtent: half-size (1,2,3) unrotated on (1,0,0) gives 1. A compound need
     * not be symmetric about its center, so it takes the larger reach of the two opposite support
     * points.
     */
    public double radiusOn(Vec3 direction) {
        if (parts != null) {
            return Math.max(support(direction).m_82546_(center).m_82526_(direction),
                support(direction.m_82548_()).m_82546_(center).m_82526_(direction.m_82548_()));
        }
        return Math.abs(axes[0].m_82526_(direction)) * halfExtents.f_82479_
            + Math.abs(axes[1].m_82526_(direction)) * halfExtents.f_82480_
            + Math.abs(axes[2].m_82526_(direction)) * halfExtents.f_82481_;
    }

    /**
     * For a box, each world-axis radius already accounts for rotation: a unit cube turned 45°
     * about Y reaches about 1.414 along X.
     */
    public AABB bounds() {
        if (parts != null) {
            var result = parts.get(0).bounds();
            for (int i = 1; i < parts.size(); i++) {
                result = result.m_82367_(parts.get(i).bounds());
            }
            return result;
        }
        double x = radiusOn(WORLD_AXES[0]);
        double y = radiusOn(WORLD_AXES[1]);
        double z = radiusOn(WORLD_AXES[2]);
        return new AABB(
            center.f_82479_ - x, center.f_82480_ - y, center.f_82481_ - z,
            center.f_82479_ + x, center.f_82480_ + y, center.f_82481_ + z
        );
    }

    /**
     * Returns the hull point farthest along the direction. Among parts, the first part wins ties.
     * For a box, an axis nearly perpendicular to the direction adds no offset, so a face-on query
     * returns the face center rather than a corner.
     */
    public Vec3 support(Vec3 direction) {
        if (parts != null) {
            var best = parts.get(0).support(direction);
            for (int i = 1; i < parts.size(); i++) {
                var point = parts.get(i).support(direction);
                if (point.m_82526_(direction) > best.m_82526_(direction)) {
                    best = point;
                }
            }
            return best;
        }
        var point = center;
        double[] extents = {halfExtents.f_82479_, halfExtents.f_82480_, halfExtents.f_82481_};
        for (int i = 0; i < 3; i++) {
            double dot = axes[i].m_82526_(direction);
            if (Math.abs(dot) > EPSILON) {
                point = point.m_82549_(axes[i].m_82490_(Math.copySign(extents[i], dot)));
            }
        }
        return point;
    }

    /**
     * Uses a zero-movement sweep; overlap requires penetration above EPSILON, so merely touching
     * boxes do not count.
     */
    public boolean overlaps(AABB box) {
        if (parts != null) {
            return parts.stream().anyMatch(part -> part.overlaps(box));
        }
        var hit = sweep(box, Vec3.f_82478_);
        return hit != null && hit.penetration() > EPSILON;
    }

    @Nullable
    public Sweep sweep(AABB box, Vec3 movement) {
        if (parts != null) {
            // Keeps the earliest hit; at equal times the deeper penetration wins.
            Sweep best = null;
            for (var part : parts) {
                var hit = part.sweep(box, movement);
                if (hit != null && (best == null
                    || hit.time() < best.time()
                    || hit.time() == best.time()
                        && hit.penetration() > best.penetration())) {
                    best = hit;
                }
            }
            return best;
        }

        var boxHalf = new Vec3(box.m_82362_(), box.m_82376_(), box.m_82385_()).m_82490_(0.5);
        var relative = center.m_82546_(box.m_82399_());
        // Candidate axes are the 3 world axes, the 3 body axes and up to 9 cross products;
        // near-zero crosses from parallel axes are skipped because they give no direction.
        List<Vec3> separatingAxes = new ArrayList<>(15);
        separatingAxes.addAll(List.of(WORLD_AXES));
        separatingAxes.addAll(List.of(axes));
        for (var bodyAxis : axes) {
            for (var worldAxis : WORLD_AXES) {
                var cross = bodyAxis.m_82537_(worldAxis);
                if (cross.m_82556_() > EPSILON) {
                    separatingAxes.add(cross.m_82541_());
                }
            }
        }

        // Enter and exit bound the movement fraction during which the projections overlap on every
        // axis processed so far.
        double enter = Double.NEGATIVE_INFINITY;
        double exit = Double.POSITIVE_INFINITY;
        double penetration = Double.POSITIVE_INFINITY;
        Vec3 enterNormal = Vec3.f_82478_;
        Vec3 penetrationNormal = Vec3.f_82478_;

        for (var axis : separatingAxes) {
            // Depth is the overlap along this axis: radii summing to 1.0 at center distance 0.8
            // give depth 0.2. The smallest depth picks the push-out normal, signed to point from
            // the box toward the hull.
            double radius = radiusOn(axis)
                + Math.abs(axis.f_82479_) * boxHalf.f_82479_
                + Math.abs(axis.f_82480_) * boxHalf.f_82480_
                + Math.abs(axis.f_82481_) * boxHalf.f_82481_;
            double distance = relative.m_82526_(axis);
            double depth = radius - Math.abs(distance);
            if (depth < penetration) {
                penetration = depth;
                penetrationNormal = axis.m_82490_(distance < 0.0 ? -1.0 : 1.0);
            }

            double speed = movement.m_82526_(axis);
            // With no motion along this axis, a gap here can never close, so there is no contact;
            // an overlap here puts no limit on time.
            if (Math.abs(speed) < EPSILON) {
                if (depth < -EPSILON) {
                    return null;
                }
                continue;
            }

            // Solves distance + speed·t = ∓radius. Distance 2, radius 1, speed −2 gives 1.5 and
            // 0.5, swapped to enter 0.5 and exit 1.5.
            double first = (-radius - distance) / speed;
            double last = (radius - distance) / speed;
            if (first > last) {
                double swap = first;
                first = last;
                last = swap;
            }
            // The latest entry time decides first contact; its normal opposes the motion, so speed
            // −2 gives +axis.
            if (first > enter) {
                enter = first;
                enterNormal = axis.m_82490_(speed > 0.0 ? -1.0 : 1.0);
            }
            exit = Math.min(exit, last);
            if (enter - exit > EPSILON) {
                return null;
            }
        }

        // Already overlapping on every axis, so contact is reported at time 0 and the movement is
        // ignored.
        if (penetration > EPSILON) {
            return new Sweep(0.0, penetrationNormal, penetration);
        }
        // Contact must begin within the movement and must not have ended before it starts; enter
        // stays at negative infinity when no axis has motion.
        if (enter < -EPSILON || enter > 1.00000001 || exit < -EPSILON) {
            return null;
        }
        return new Sweep(Math.max(0.0, Math.min(1.0, enter)), enterNormal, 0.0);
    }
}
