/*
 * Loads the aura shader when the client mod event bus posts shader registration, and keeps it in a
 * static field that aura() hands out. Code calling aura() must run after that event or cope with
 * null.
 */
package org.cs.aurabatallas.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registra los shaders del mod. El del aura queda bajo
 * {@code assets/aurabatallas/shaders/core/aura.json}.
 */
@Mod.EventBusSubscriber(modid = "aurabatallas", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class AuraShaders {

    /**
     * Written only by the registerShader callback below, never by other code.
     */
    private static ShaderInstance auraShader;

    private AuraShaders() {
    }

    @SubscribeEvent
    public static void onRegisterShaders(RegisterShadersEvent event) throws IOException {
        // Building ShaderInstance reads the aura resource through the event's provider and can
        // throw IOException, which leaves this handler uncaught.
        event.registerShader(
                new ShaderInstance(event.getResourceProvider(),
                        new ResourceLocation("aurabatallas", "aura"),
                        DefaultVertexFormat.f_85817_),
                shader -> auraShader = shader);
    }

    /**
     * Can be null until the shader has been registered.
     */
    public static ShaderInstance aura() {
        return auraShader;
    }
}
