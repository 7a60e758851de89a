// Stand-in for Minecraft's Mth: maths helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static double m_14136_(double y, double x) { // atan2
        return Math.atan2(y, x);
    }

    public static double m_14139_(double delta, double start, double end) { // lerp(double)
        return start + delta * (end - start);
    }

    public static float m_14179_(float delta, float start, float end) { // lerp(float)
        return start + delta * (end - start);
    }

    public static float m_14036_(float value, float min, float max) { // clamp
        return value < min ? min : Math.min(value, max);
    }

    /**
     * Exact sine here, unlike Minecraft's Mth.sin, which reads an approximate lookup table.
     */
    public static float m_14031_(float value) { // sin
        return (float) Math.sin(value);
    }
}
