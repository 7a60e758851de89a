package org.cs.aurabatallas.client;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

/**
 * Geometria compartida de los dos elementos del aura: un billboard vertical
 * (para la figura) y un quad horizontal (para la base), ambos con UV 0..1,
 * en unidades normalizadas que el renderer escala a la medida del jugador.
 *
 * <p>Se construye una sola vez y se reutiliza cada frame.
 */
public final class AuraMesh {

    private static VertexBuffer billboard;

    private static VertexBuffer ground;

    private AuraMesh() {
    }

    /** Cuad de 2x2 centrado al origen, de cara a +Z. */
    public static VertexBuffer billboard() {
        if (billboard == null) {
            BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
            buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
            buffer.m_5483_(-1.0, -1.0, 0.0).m_7421_(0.0F, 1.0F).m_5752_();
            buffer.m_5483_(1.0, -1.0, 0.0).m_7421_(1.0F, 1.0F).m_5752_();
            buffer.m_5483_(1.0, 1.0, 0.0).m_7421_(1.0F, 0.0F).m_5752_();
            buffer.m_5483_(-1.0, 1.0, 0.0).m_7421_(0.0F, 0.0F).m_5752_();
            billboard = upload(buffer);
        }
        return billboard;
    }

    /** Quad horizontal de 2x2 en el plano Y=0, centrado al origen. */
    public static VertexBuffer ground() {
        if (ground == null) {
            BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
            buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
            buffer.m_5483_(-1.0, 0.0, -1.0).m_7421_(0.0F, 0.0F).m_5752_();
            buffer.m_5483_(-1.0, 0.0, 1.0).m_7421_(0.0F, 1.0F).m_5752_();
            buffer.m_5483_(1.0, 0.0, 1.0).m_7421_(1.0F, 1.0F).m_5752_();
            buffer.m_5483_(1.0, 0.0, -1.0).m_7421_(1.0F, 0.0F).m_5752_();
            ground = upload(buffer);
        }
        return ground;
    }

    private static VertexBuffer upload(BufferBuilder buffer) {
        VertexBuffer vbo = new VertexBuffer(VertexBuffer.Usage.STATIC);
        vbo.m_85921_();
        vbo.m_231221_(buffer.m_231175_());
        VertexBuffer.m_85931_();
        return vbo;
    }
}
