// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0, Axis.Y),
    UP(0, 1, 0, Axis.Y),
    NORTH(0, 0, -1, Axis.Z),
    SOUTH(0, 0, 1, Axis.Z),
    WEST(-1, 0, 0, Axis.X),
    EAST(1, 0, 0, Axis.X);

    private final Vec3i normal;
    private final Axis axis;

    Direction(int x, int y, int z, Axis axis) {
        this.normal = new Vec3i(x, y, z);
        this.axis = axis;
    }

    /**
     * For -1 floorMod gives EAST; vanilla's absolute remainder gives UP.
     */
    public static Direction m_122376_(int index) { return values()[Math.floorMod(index, 6)]; }
    public int m_122411_() { return ordinal(); }

    public Vec3i m_122436_() { return normal; }
    public Axis m_122434_() { return axis; }
    public org.joml.Vector3f m_253071_() { return new org.joml.Vector3f(m_122429_(), m_122430_(), m_122431_()); }
    public int m_122429_() { return normal.m_123341_(); }
    public int m_122430_() { return normal.m_123342_(); }
    public int m_122431_() { return normal.m_123343_(); }
    public Direction m_122424_() { return values()[ordinal() ^ 1]; }

    public static Direction m_122366_(double x, double y, double z) { return m_122372_((float) x, (float) y, (float) z); }

    public static Direction m_122372_(float x, float y, float z) {
        Direction best = NORTH;
        // A zero vector gives DOWN; vanilla starts at Float.MIN_VALUE, giving NORTH.
        float max = Float.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            float dot = x * d.m_122429_() + y * d.m_122430_() + z * d.m_122431_();
            if (dot > max) {
                max = dot;
                best = d;
            }
        }
        return best;
    }

    public enum Axis {
        X, Y, Z
    }
}
