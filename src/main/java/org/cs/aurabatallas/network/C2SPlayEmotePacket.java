/*
 * Carries an emote name from client to server. encode and decode mirror each other on the wire.
 * handle runs on the server's main thread, where it looks up the sending player and passes the
 * emote to the battle manager.
 */
package org.cs.aurabatallas.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.cs.aurabatallas.battle.AuraBattleManager;

/**
 * Sent by the client, carrying the player's chosen emote.
 * Server-side handling delegates to {@link AuraBattleManager#playerChoseEmote}.
 */
public class C2SPlayEmotePacket {
    public final String emote;

    public C2SPlayEmotePacket(String emote) {
        this.emote = emote;
    }

    public static void encode(C2SPlayEmotePacket msg, FriendlyByteBuf buf) {
        // The bound of 64 must match the one used in decode so both sides agree on the same limit.
        buf.m_130072_(msg.emote, 64);
    }

    public static C2SPlayEmotePacket decode(FriendlyByteBuf buf) {
        return new C2SPlayEmotePacket(buf.m_130136_(64));
    }

    public static void handle(C2SPlayEmotePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            // With no server player in the context, the emote is dropped instead of being passed
            // on.
            if (sender == null) return;
            AuraBattleManager.playerChoseEmote(sender, msg.emote);
        });
        // This is set outside the queued task, so it takes effect right away, before the work
        // itself runs.
        ctx.get().setPacketHandled(true);
    }
}
