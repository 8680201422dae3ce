// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
    private static final VoxelShape EMPTY = new VoxelShape(List.of());

    public static VoxelShape m_83144_() { return BLOCK; }
    public static VoxelShape m_83040_() { return EMPTY; }

    public static VoxelShape m_83064_(AABB box) { return new VoxelShape(List.of(box)); }

    /**
     * Only zero or negative extents give empty here; Minecraft also empties any extent under
     * 1.0E-7.
     */
    public static VoxelShape m_83048_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return x1 >= x2 || y1 >= y2 || z1 >= z2 ? EMPTY : m_83064_(new AABB(x1, y1, z1, x2, y2, z2));
    }
}
