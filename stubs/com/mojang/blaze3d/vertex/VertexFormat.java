// Stand-in for Minecraft's VertexFormat: the layout of a vertex and how vertices make shapes.
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name) {
    public enum Mode {
        QUADS
    }
}
