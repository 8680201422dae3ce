// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

/** The view frustum from the camera's pose and projection, tested against boxes relative to the camera. */
public class Frustum {
    private final FrustumIntersection intersection;
    private double cameraX;
    private double cameraY;
    private double cameraZ;

    public Frustum(Matrix4f pose, Matrix4f projection) {
        this.intersection = new FrustumIntersection(new Matrix4f(projection).mul(pose));
    }

    public void prepare(double cameraX, double cameraY, double cameraZ) {
        this.cameraX = cameraX;
        this.cameraY = cameraY;
        this.cameraZ = cameraZ;
    }

    public boolean m_113029_(AABB box) {
        return intersection.testAab((float) (box.f_82288_ - cameraX), (float) (box.f_82289_ - cameraY), (float) (box.f_82290_ - cameraZ),
                (float) (box.f_82291_ - cameraX), (float) (box.f_82292_ - cameraY), (float) (box.f_82293_ - cameraZ));
    }
}
