/*
 * Carries an entity id and an emote name from server to client. decode must read the two fields in
 * the same order and with the same bound that encode writes them. handle queues the work for the
 * main thread and forwards the message to the client emote handler.
 */
package org.cs.aurabatallas.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.cs.aurabatallas.client.ClientEmoteHandler;

public class S2CEmotePacket {
    public final int entityId;
    public final String emote;

    public S2CEmotePacket(int entityId, String emote) {
        this.entityId = entityId;
        this.emote = emote;
    }

    public static void encode(S2CEmotePacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.entityId);
        buf.m_130072_(msg.emote, 64);
    }

    public static S2CEmotePacket decode(FriendlyByteBuf buf) {
        return new S2CEmotePacket(buf.m_130242_(), buf.m_130136_(64));
    }

    public static void handle(S2CEmotePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor runs this only on the client side, so a dedicated server never loads
        // ClientEmoteHandler.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientEmoteHandler.accept(msg)));
        ctx.get().setPacketHandled(true);
    }
}
