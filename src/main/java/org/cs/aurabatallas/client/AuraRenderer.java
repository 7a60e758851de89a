package org.cs.aurabatallas.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.math.Axis;

import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Pinta el aura: un quad horizontal bajo los pies y uno o dos billboards
 * verticales (la figura de fuego que sube). Las capas difieren en escala,
 * velocidad e intensidad; el shader le pone movimiento.
 */
@Mod.EventBusSubscriber(modid = "aurabatallas", value = Dist.CLIENT)
public final class AuraRenderer {

    /**
     * Texture for the flat ground quad under the feet; the flame texture is bound separately
     * before the billboards.
     */
    private static final ResourceLocation TEXTURE_FLAME = new ResourceLocation("aurabatallas", "textures/effect/aura_flame.png");

    private static final ResourceLocation TEXTURE_GROUND = new ResourceLocation("aurabatallas", "textures/effect/aura_ground.png");

    /** Capas verticales del fuego. */
    private static final int LAYERS = 2;

    /** Intensidad por capa. */
    private static final float[] LAYER_ALPHA = {0.55F, 0.3F};
    /** Desplazamiento del billboard en su eje Z local. */
    private static final float PUSH_BACK = 0.35F;

    /** Escala base del fuego; se combina con PLAYER_SCALE y la altura del jugador (referencia 1.8). */
    private static final float BASE_SCALE = 2.2F;
    /**
     * Multiplies BASE_SCALE: 2.2 * 0.6 gives 1.32 for a 1.8-tall entity with aura scale 1.
     */
    private static final float PLAYER_SCALE = 0.6F;

    /** Cada capa vertical crece un 15% mas que la anterior. */
    private static final float LAYER_GROWTH = 0.15F;

    /** Desde que camara inclinada empieza a fundirse el aura (grados de pitch). */
    private static final float PITCH_FADE_START = 55.0F;

    private AuraRenderer() {
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Runs once per frame at this stage only; other stages return at once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        if (ClientAuraState.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        ShaderInstance shader = AuraShaders.aura();
        // Without a client level or a loaded shader nothing can be drawn, and GL state is left
        // untouched.
        if (mc.f_91073_ == null || shader == null) {
            return;
        }

        Camera camera = event.getCamera();
        Vec3 camPos = camera.m_90583_();
        float partialTick = event.getPartialTick();
        Matrix4f projection = event.getProjectionMatrix();
        PoseStack pose = event.getPoseStack();

        // Sin depth write: un quad translucido escribiendo profundidad se come a lo que tiene detras.
        // No se fuerza setShader: cada draw recibe su ShaderInstance.
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();

        for (Map.Entry<Integer, ClientAuraState.Aura> entry : ClientAuraState.auras().entrySet()) {
            Entity entity = mc.f_91073_.m_6815_(entry.getKey());
            // Ids that no longer resolve to a living, alive entity are skipped silently, not
            // removed from the map.
            if (!(entity instanceof LivingEntity player) || !player.m_6084_()) {
                continue;
            }
            // En primera persona no se pinta el aura propia.
            if (camera.m_90592_() == player && mc.f_91066_.m_92176_().m_90612_()) {
                continue;
            }
            render(player, entry.getValue(), pose, camera, camPos, partialTick, projection, shader);
        }

        // Puts back the global state changed above so later rendering stages are unaffected.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    private static void render(LivingEntity player, ClientAuraState.Aura aura, PoseStack pose,
                               Camera camera, Vec3 camPos, float partialTick,
                               Matrix4f projection, ShaderInstance shader) {
        // --- Visibilidad por angulo de camara ---
        // Vistas casi cenitales el efecto aplana y se mezcla con el suelo, hay
        // que fundirlo para que no tape las inmediaciones del jugador.
        float pitch = Math.abs(camera.m_90589_());
        // Pitch is taken as absolute, so looking straight up fades the aura as well. At 72.5
        // degrees t is 0.5 and the fade is 0.25. Only at 90 does it reach 1.
        float lookDownFade = 0.0F;
        if (pitch > PITCH_FADE_START) {
            float t = (pitch - PITCH_FADE_START) / (90.0F - PITCH_FADE_START);
            lookDownFade = t * t;
        }
        if (lookDownFade >= 1.0F) {
            return;
        }

        // --- Posicion relativa a la camara y a los pies del jugador ---
        double x = Mth.m_14139_(partialTick, player.f_19790_, player.m_20185_()) - camPos.f_82479_;
        // Each axis is interpolated between the previous and current tick by partialTick, then
        // made relative to the camera.
        double y = Mth.m_14139_(partialTick, player.f_19791_, player.m_20186_()) - camPos.f_82480_;
        double z = Mth.m_14139_(partialTick, player.f_19792_, player.m_20189_()) - camPos.f_82481_;

        // partialTick suaviza la animacion entre ticks.
        float time = player.f_19797_ + partialTick;
        float speed = 0.5F * time;

        // Unpacks 0xRRGGBB: 0xFF8000 gives 1.0, about 0.5 and 0.0.
        float red = ((aura.color() >> 16) & 0xFF) / 255.0F;
        float green = ((aura.color() >> 8) & 0xFF) / 255.0F;
        float blue = (aura.color() & 0xFF) / 255.0F;
        // El aura florece al aparecer (~1 s) y late levemente despues.
        float bloom = Mth.m_14036_((player.m_9236_().m_46467_() - aura.startedAtTick() + partialTick) / 20.0F, 0.0F, 1.0F);
        // Oscillates between 0.7 and 1.0.
        float pulse = 0.85F + 0.15F * Mth.m_14031_(time * 0.35F);
        // A fresh aura at 10 ticks with full pulse and no fade gives 0.5. A start tick in the
        // future clamps bloom to 0.
        float alpha = bloom * pulse * (1.0F - lookDownFade);
        // Escala por altura del jugador (referencia 1.8).
        float heightScale = player.m_20206_() / 1.8F;
        float scale = BASE_SCALE * PLAYER_SCALE * aura.scale() * heightScale;

        // --- Suelo: quad barato, el charco que marca quien tiene aura ---
        if (!aura.mini()) {
            RenderSystem.setShaderTexture(0, TEXTURE_GROUND);
            pose.m_85836_();
            // The 0.02 lift keeps the quad off the block surface it sits on.
            pose.m_85837_(x, y + 0.02, z);
            pose.m_85841_(scale * 0.85F, 1.0F, scale * 0.85F);
            setUniforms(shader, speed, alpha * 0.35F, red, green, blue);
            draw(AuraMesh.ground(), pose, projection, shader);
            pose.m_85849_();
        }

        // --- Fuego: billboards orientados a la camara ---
        RenderSystem.setShaderTexture(0, TEXTURE_FLAME);
        // Mini auras draw one flame layer and no ground quad. LAYER_ALPHA must have at least
        // LAYERS entries.
        int layers = aura.mini() ? 1 : LAYERS;
        for (int layer = 0; layer < layers; layer++) {
            // Layer 1 at base scale 1.32 becomes 1.518.
            float layerScale = scale * (1.0F + layer * LAYER_GROWTH);
            pose.m_85836_();
            pose.m_85837_(x, y + 0.05, z);
            // Turns the quad by the camera yaw so it faces the viewer.
            pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - camera.m_90590_()));
            // Se desplaza en Z, se escala y se sube 0.7 en unidades de la malla.
            pose.m_252880_(0.0F, 0.0F, -PUSH_BACK);
            pose.m_85841_(layerScale, layerScale, layerScale);
            pose.m_252880_(0.0F, 0.7F, 0.0F);
            // Cada capa con su propio desfase de velocidad.
            setUniforms(shader, speed + layer * 0.7F, alpha * LAYER_ALPHA[layer], red, green, blue);
            draw(AuraMesh.billboard(), pose, projection, shader);
            pose.m_85849_();
        }
    }

    private static void setUniforms(ShaderInstance shader, float speed, float alpha,
                                    float red, float green, float blue) {
        shader.m_173356_("AuraSpeed").m_5985_(speed);
        shader.m_173356_("AuraAlpha").m_5985_(Mth.m_14036_(alpha, 0.0F, 1.0F));
        // Cuatro tonos derivados del color del aura, del mas brillante al mas apagado.
        shader.m_173356_("AuraColor1").m_5805_(red * 1.6F, green * 1.6F, blue * 1.6F, 1.0F);
        // Colors are not clamped; the 1.6 factor can push a channel to 1.6.
        shader.m_173356_("AuraColor2").m_5805_(red * 1.3F, green * 1.3F, blue * 1.3F, 1.0F);
        shader.m_173356_("AuraColor3").m_5805_(red, green, blue, 0.85F);
        shader.m_173356_("AuraColor4").m_5805_(red * 0.75F, green * 0.75F, blue * 0.75F, 0.65F);
    }

    private static void draw(VertexBuffer buffer, PoseStack pose, Matrix4f projection, ShaderInstance shader) {
        buffer.m_85921_();
        // The current pose matrix carries every translate, rotate and scale applied since the last
        // push.
        buffer.m_253207_(pose.m_85850_().m_252922_(), projection, shader);
        VertexBuffer.m_85931_();
    }

    /** Al descargar el mundo se descartan las auras conocidas. */
    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // Entity ids from the old level would otherwise match unrelated entities in the next one.
        ClientAuraState.clear();
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientAuraState.clear();
    }
}
