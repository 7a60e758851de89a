// Stand-in for Minecraft's Uniform: a shader uniform keeping the values set.
package com.mojang.blaze3d.shaders;

public class Uniform {
    private final float[] values = new float[4];

    /**
     * This only stores the value. Minecraft's Uniform also marks itself dirty for upload.
     */
    public void m_5985_(float value) { // set(float)
        values[0] = value;
    }

    public void m_5805_(float x, float y, float z, float w) { // set(float, float, float, float)
        values[0] = x;
        values[1] = y;
        values[2] = z;
        values[3] = w;
    }

    public float[] values() {
        return values.clone();
    }
}
