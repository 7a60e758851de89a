// Stand-in for Minecraft's DefaultVertexFormat.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat f_85817_ = new VertexFormat("POSITION_TEX"); // POSITION_TEX

    private DefaultVertexFormat() {
    }
}
