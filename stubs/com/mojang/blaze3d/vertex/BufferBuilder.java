// Stand-in for Minecraft's BufferBuilder: collects vertices (position and uv) into a buffer.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder {
    private final List<float[]> vertices = new ArrayList<>();
    private float[] current = new float[5];
    private VertexFormat.Mode mode;

    /**
     * Ignores the format, unlike Minecraft, which lays vertices out by it and throws if already
     * building.
     */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { // begin
        this.mode = mode;
        vertices.clear();
    }

    public BufferBuilder m_5483_(double x, double y, double z) { // vertex
        current = new float[] {(float) x, (float) y, (float) z, 0, 0};
        return this;
    }

    public BufferBuilder m_7421_(float u, float v) { // uv
        current[3] = u;
        current[4] = v;
        return this;
    }

    public void m_5752_() { // endVertex
        vertices.add(current);
    }

    public RenderedBuffer m_231175_() { // end()
        if (mode == null) {
            throw new IllegalStateException("Not building!");
        }
        mode = null;
        return new RenderedBuffer(List.copyOf(vertices));
    }

    public record RenderedBuffer(List<float[]> vertices) {
    }
}
