// Stand-in for Minecraft's ClientboundPlayerInfoUpdatePacket: tells clients about players.
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public record ClientboundPlayerInfoUpdatePacket(List<ServerPlayer> players)
        implements Packet<ClientGamePacketListener> {
    public static ClientboundPlayerInfoUpdatePacket m_247122_(Collection<ServerPlayer> players) { // createPlayerInitializing
        // Keeps only the players; Minecraft's packet also carries the set of actions it applies to
        // them.
        return new ClientboundPlayerInfoUpdatePacket(List.copyOf(players));
    }
}
