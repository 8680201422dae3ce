// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.util;

public class Mth {
    /**
     * Math.sin and Math.cos give exact values here, while Minecraft reads sine and cosine from a
     * lookup table, so results can differ slightly.
     */
    public static float m_14031_(float rad) { return (float) Math.sin(rad); }
    public static float m_14089_(float rad) { return (float) Math.cos(rad); }
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static int m_14143_(float v) { return (int) Math.floor(v); }
    public static int m_14165_(double v) { return (int) Math.ceil(v); }
    public static int m_14167_(float v) { return (int) Math.ceil(v); }
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }
    public static double m_14197_(double t) { return t * t * t * (t * (t * 6.0 - 15.0) + 10.0); }

    public static float m_14177_(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    /** Interpolates between two angles along the shorter way. */
    public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }

    /** Moves an angle towards a target by at most step degrees. */
    public static float m_14148_(float current, float target, float step) {
        float delta = m_14177_(target - current);
        return current + m_14036_(delta, -Math.abs(step), Math.abs(step));
    }
}
