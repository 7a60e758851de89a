package org.cs.aurabatallas.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.cs.aurabatallas.network.C2SPlayEmotePacket;
import org.cs.aurabatallas.network.ModNetwork;

/**
 * Atajos de teclado del aura, editables en el menu de controles.
 *
 * <p>Son {@link KeyConflictContext#IN_GAME}: solo se atienden con el jugador
 * en el mundo y sin ninguna pantalla abierta.
 */
public final class AuraKeybinds {

    /** Abre la rueda de bailes. */
    public static final KeyMapping OPEN_WHEEL = new KeyMapping(
            "key.aurabatallas.wheel", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM,
            86, "key.categories.aurabatallas");

    /** Para el baile sin tener que sacar la rueda. */
    public static final KeyMapping STOP_EMOTE = new KeyMapping(
            "key.aurabatallas.stop", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM,
            88, "key.categories.aurabatallas");

    private AuraKeybinds() {
    }

    /** Registro en el bus MOD: las KeyMapping se agregan al arrancar el cliente. */
    @Mod.EventBusSubscriber(modid = "aurabatallas", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Registration {
        @SubscribeEvent
        public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
            event.register(OPEN_WHEEL);
            event.register(STOP_EMOTE);
        }
    }

    /** Bus de juego: detecta la pulsacion a nivel de tick de cliente. */
    @Mod.EventBusSubscriber(modid = "aurabatallas", value = Dist.CLIENT)
    public static final class Input {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) {
                return;
            }
            Minecraft mc = Minecraft.m_91087_();
            // Leer SIEMPRE (aunque ya haya pantalla): consumir los clicks aqui
            // evita que se disparen tarde al salir de un menu.
            boolean wheelPressed = OPEN_WHEEL.m_90859_();
            boolean stopPressed = STOP_EMOTE.m_90859_();
            if (mc.f_91074_ == null || mc.f_91080_ != null) {
                return;
            }
            if (stopPressed) {
                // Un baile vacio es el "dejar de bailar".
                ModNetwork.CHANNEL.sendToServer(new C2SPlayEmotePacket(""));
            } else if (wheelPressed) {
                mc.m_91152_(new AuraWheelScreen());
            }
        }
    }
}
