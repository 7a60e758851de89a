/*
 * Carries a list of per-entity aura states from server to client. encode writes a count, then each
 * entry's five fields in a fixed order, and decode reads them back in exactly that order, so the
 * two must change together. handle queues the update as work and runs ClientAuraState.accept only
 * on the client side.
 */
package org.cs.aurabatallas.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.cs.aurabatallas.client.ClientAuraState;

public class S2CAuraStatePacket {
    public final List<Entry> entries;

    /**
     * Fields are written and read in declaration order, so reordering them here also requires
     * matching changes in encode and decode.
     */
    public record Entry(int entityId, int color, int ticksRunning, float scale, boolean mini) {}

    public S2CAuraStatePacket(List<Entry> entries) {
        this.entries = entries;
    }

    public static void encode(S2CAuraStatePacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.entries.size());
        for (Entry e : msg.entries) {
            buf.m_130130_(e.entityId());
            buf.writeInt(e.color());
            buf.m_130130_(e.ticksRunning());
            buf.writeFloat(e.scale());
            buf.writeBoolean(e.mini());
        }
    }

    public static S2CAuraStatePacket decode(FriendlyByteBuf buf) {
        // The size comes straight from the buffer and is used to preallocate the list, so it
        // drives how many entries are read.
        int size = buf.m_130242_();
        List<Entry> entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            entries.add(new Entry(
                    buf.m_130242_(),
                    buf.readInt(),
                    buf.m_130242_(),
                    buf.readFloat(),
                    buf.readBoolean()
            ));
        }
        return new S2CAuraStatePacket(entries);
    }

    public static void handle(S2CAuraStatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientAuraState.accept(msg)));
        // The packet is marked handled right after queueing, not after the client work runs.
        ctx.get().setPacketHandled(true);
    }
}
