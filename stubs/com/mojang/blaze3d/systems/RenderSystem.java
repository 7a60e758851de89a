// Stand-in for Minecraft's RenderSystem. There is no GPU here: the depth, cull and blend switches
// change nothing, and the shader texture is kept for the draws that VertexBuffer records.
package com.mojang.blaze3d.systems;

import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static final ResourceLocation[] SHADER_TEXTURES = new ResourceLocation[12];

    private RenderSystem() {
    }

    public static void depthMask(boolean flag) {
    }

    public static void disableCull() {
    }

    public static void enableCull() {
    }

    public static void defaultBlendFunc() {
    }

    public static void disableBlend() {
    }

    /**
     * A unit outside 0 to 11 throws here. Minecraft's RenderSystem ignores it.
     */
    public static void setShaderTexture(int unit, ResourceLocation texture) {
        SHADER_TEXTURES[unit] = texture;
    }

    public static ResourceLocation getShaderTexture(int unit) {
        return SHADER_TEXTURES[unit];
    }
}
