/*
 * Names the six faces of a thrown body as local unit axis vectors and builds the quaternion that
 * turns a chosen face toward a world direction. Both methods copy the stored vector, so callers
 * cannot change it.
 */
package org.bridatro.powderedup.common.entity;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public enum ThrowableFacingSide {
    TOP(0.0F, 1.0F, 0.0F),
    BOTTOM(0.0F, -1.0F, 0.0F),
    FRONT(0.0F, 0.0F, 1.0F),
    BACK(0.0F, 0.0F, -1.0F),
    LEFT(-1.0F, 0.0F, 0.0F),
    RIGHT(1.0F, 0.0F, 0.0F);

    private final Vector3f direction;

    ThrowableFacingSide(float x, float y, float z) {
        this.direction = new Vector3f(x, y, z);
    }

    public Vector3f localDirection() {
        return new Vector3f(this.direction);
    }

    public Quaternionf rotationTo(Vector3f worldDirection) {
        Vector3f target = new Vector3f(worldDirection);
        // A near-zero target has no direction to normalize, so the identity rotation is returned.
        if (target.lengthSquared() < 1.0E-6F) {
            return new Quaternionf();
        }
        target.normalize();
        return new Quaternionf().rotationTo(new Vector3f(this.direction), target);
    }
}
