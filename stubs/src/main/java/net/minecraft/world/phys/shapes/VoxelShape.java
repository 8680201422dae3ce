// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A shape made of boxes (block-local coordinates for block shapes). */
public class VoxelShape {
    private final List<AABB> boxes;

    public VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public List<AABB> m_83299_() { return boxes; }

    public boolean m_83281_() { return boxes.isEmpty(); }

    public VoxelShape m_83216_(double x, double y, double z) {
        List<AABB> moved = new ArrayList<>();
        for (AABB b : boxes) moved.add(b.m_82386_(x, y, z));
        return new VoxelShape(moved);
    }

    /** Ray against this shape placed at pos; null when it misses. The start counts as inside once moved 0.001 along the ray. */
    public BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) {
        if (boxes.isEmpty()) return null;
        Vec3 start = from.m_82549_(to.m_82546_(from).m_82490_(0.001D));
        for (AABB b : boxes) {
            if (b.m_82338_(pos).m_82390_(start)) {
                return new BlockHitResult(start, Direction.m_122366_(from.f_82479_ - to.f_82479_, from.f_82480_ - to.f_82480_, from.f_82481_ - to.f_82481_), pos, true);
            }
        }
        return AABB.m_82342_(boxes, from, to, pos);
    }
}
