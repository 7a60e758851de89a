// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection. What reaches the
// player is printed as one console line; a FakePlayer's connection drops everything.
package net.minecraft.server.network;

import net.minecraft.client.main.Main;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.util.FakePlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void m_9829_(Packet<?> packet) { // send
        if (packet instanceof ClientboundSetTitleTextPacket title) {
            show("title", title.text().getString());
        } else if (packet instanceof ClientboundSetSubtitleTextPacket subtitle) {
            show("subtitle", subtitle.text().getString());
        }
    }

    public void show(String kind, String text) {
        if (!(player instanceof FakePlayer)) {
            Main.print("[" + player.getName() + "] " + kind + ": " + text);
        }
    }
}
