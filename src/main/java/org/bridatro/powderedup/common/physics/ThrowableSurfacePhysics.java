/*
 * Classifies a block by its sticky and bouncy tags and works out how velocity changes when the
 * object meets a surface.
 */
package org.bridatro.powderedup.common.physics;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.bridatro.powderedup.common.register.SulfurBlockTags;

public final class ThrowableSurfacePhysics {
    public enum Behavior {
        NORMAL,
        BOUNCY,
        STICKY
    }

    private ThrowableSurfacePhysics() {
    }

    public static Behavior behavior(BlockState state) {
        return behavior(
                state.m_204336_(SulfurBlockTags.STICKY_BLOCKS),
                state.m_204336_(SulfurBlockTags.BOUNCY_BLOCKS)
        );
    }

    /**
     * Sticky takes priority when a block has both tags.
     */
    public static Behavior behavior(boolean sticky, boolean bouncy) {
        if (sticky) {
            return Behavior.STICKY;
        }
        if (bouncy) {
            return Behavior.BOUNCY;
        }
        return Behavior.NORMAL;
    }

    /**
     * Only motion into the surface is reflected; a positive dot product is clamped to 0, which
     * leaves 95% of the velocity. The split assumes a unit normal: v (1, -2, 0), n (0, 1, 0) and
     * restitution 0.5 give (0.95, 1, 0).
     */
    public static Vec3 rebound(Vec3 velocity, Vec3 normal, double restitution) {
        double normalVelocity = Math.min(0.0D, velocity.m_82526_(normal));
        Vec3 tangent = velocity.m_82546_(normal.m_82490_(normalVelocity));
        return tangent.m_82490_(0.95D).m_82549_(normal.m_82490_(-normalVelocity * restitution));
    }
}
