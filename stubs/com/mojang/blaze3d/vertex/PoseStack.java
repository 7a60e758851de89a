// Stand-in for Minecraft's PoseStack: a stack of JOML transforms.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f()));
    }

    public void m_85836_() { // pushPose()
        stack.push(new Pose(new Matrix4f(stack.peek().m_252922_())));
    }

    public void m_85849_() { // popPose()
        stack.pop();
    }

    public void m_85837_(double x, double y, double z) { // translate(double...)
        m_252880_((float) x, (float) y, (float) z);
    }

    public void m_252880_(float x, float y, float z) { // translate(float...)
        stack.peek().m_252922_().translate(x, y, z);
    }

    public void m_85841_(float x, float y, float z) { // scale
        stack.peek().m_252922_().scale(x, y, z);
    }

    public void m_252781_(Quaternionf rotation) { // mulPose
        stack.peek().m_252922_().rotate(rotation);
    }

    public Pose m_85850_() { // last()
        return stack.peek();
    }

    /**
     * Holds only the pose matrix; Minecraft's Pose also keeps a normal matrix that scale and
     * mulPose update.
     */
    public record Pose(Matrix4f m_252922_) { // pose()
    }
}
