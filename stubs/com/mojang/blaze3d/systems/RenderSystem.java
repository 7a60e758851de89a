// Stand-in for Minecraft's RenderSystem: keeps the render state the mod sets (no GPU here).
package com.mojang.blaze3d.systems;

import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static final ResourceLocation[] SHADER_TEXTURES = new ResourceLocation[12];
    private static boolean depthMask = true;
    private static boolean cull = true;
    private static boolean blend;

    private RenderSystem() {
    }

    public static void depthMask(boolean flag) {
        depthMask = flag;
    }

    public static void disableCull() {
        cull = false;
    }

    public static void enableCull() {
        cull = true;
    }

    public static void defaultBlendFunc() {
        // La funcion por defecto es la unica que conoce el stand-in.
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        SHADER_TEXTURES[unit] = texture;
    }

    public static ResourceLocation getShaderTexture(int unit) {
        return SHADER_TEXTURES[unit];
    }
}
