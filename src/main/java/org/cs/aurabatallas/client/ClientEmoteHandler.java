/*
 * Finds the packet's entity and starts or stops a player emote through AuraEmotes.
 */
package org.cs.aurabatallas.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;

import org.cs.aurabatallas.network.S2CEmotePacket;

/**
 * Traduce un {@link S2CEmotePacket} en pose + fade; un baile vacio para la animacion.
 */
public final class ClientEmoteHandler {

    private ClientEmoteHandler() {
    }

    public static void accept(S2CEmotePacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        // Without f_91073_ there is no lookup, so the packet is dropped.
        if (mc.f_91073_ == null) {
            return;
        }
        Entity entity = mc.f_91073_.m_6815_(packet.entityId);
        // Unknown ids and non-player entities are ignored.
        if (entity instanceof AbstractClientPlayer player) {
            // An empty emote name means stop, never play.
            if ("".equals(packet.emote)) {
                AuraEmotes.stop(player);
            } else {
                AuraEmotes.play(player, packet.emote);
            }
        }
    }
}
