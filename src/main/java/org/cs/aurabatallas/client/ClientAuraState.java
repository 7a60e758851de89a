package org.cs.aurabatallas.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;

import org.cs.aurabatallas.network.S2CAuraStatePacket;

/**
 * Estado de auras conocidas por el cliente, alimentado por {@link S2CAuraStatePacket}.
 * Cada paquete sustituye el estado completo, indexado por id de entidad.
 */
public final class ClientAuraState {

    public record Aura(int color, int startedAtTick, float scale, boolean mini) {
    }

    private static final Map<Integer, Aura> AURAS = new HashMap<>();

    private ClientAuraState() {
    }

    public static void accept(S2CAuraStatePacket packet) {
        // Entities missing from the packet lose their aura.
        AURAS.clear();
        // El paquete trae los ticks que lleva el aura: se guarda el tick del mundo en que empezo.
        int now = (int) Minecraft.m_91087_().f_91073_.m_46467_();
        for (S2CAuraStatePacket.Entry entry : packet.entries) {
            AURAS.put(entry.entityId(),
                    new Aura(entry.color(), now - entry.ticksRunning(), entry.scale(), entry.mini()));
        }
    }

    public static Map<Integer, Aura> auras() {
        // This is the live map, not a copy. Later packets change what callers hold.
        return AURAS;
    }

    public static boolean isEmpty() {
        return AURAS.isEmpty();
    }

    public static void clear() {
        AURAS.clear();
    }
}
