// Stand-in for Minecraft's VertexBuffer: holds uploaded vertices; each draw is recorded with the
// bound texture, the model-view matrix and the shader's colour and alpha, since there is no GPU.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class VertexBuffer {
    /** The draws of the frame being made. */
    public static final List<Draw> DRAWS = new ArrayList<>();
    private static VertexBuffer bound;
    private BufferBuilder.RenderedBuffer buffer;

    public record Draw(ResourceLocation texture, Matrix4f modelView, float[] color, float alpha, int vertices) {
    }

    public VertexBuffer(Usage usage) {
    }

    public void m_85921_() { // bind()
        bound = this;
    }

    public static void m_85931_() { // unbind()
        bound = null;
    }

    public void m_231221_(BufferBuilder.RenderedBuffer rendered) { // upload
        check();
        this.buffer = rendered;
    }

    public void m_253207_(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) { // drawWithShader
        check();
        DRAWS.add(new Draw(RenderSystem.getShaderTexture(0), new Matrix4f(modelView),
                shader.m_173356_("AuraColor3").values(), shader.m_173356_("AuraAlpha").values()[0],
                buffer.vertices().size()));
    }

    private void check() {
        if (bound != this) {
            throw new IllegalStateException("Vertex buffer is not bound");
        }
    }

    public enum Usage {
        STATIC
    }
}
