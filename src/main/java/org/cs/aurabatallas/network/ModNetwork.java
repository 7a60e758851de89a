/*
 * Sets up the mod's single network channel and the helpers that push aura-state and emote packets
 * to players. register must run before any send. It binds each packet class to a fixed
 * discriminator, a direction, an encoder and decoder, and a main-thread handler. Client and server
 * accept each other only when their protocol strings are equal, so changing VERSION shuts out any
 * peer still on the old value.
 */
package org.cs.aurabatallas.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    private static final String VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("aurabatallas", "main"))
            .networkProtocolVersion(() -> VERSION)
            .clientAcceptedVersions(VERSION::equals)
            .serverAcceptedVersions(VERSION::equals)
            .simpleChannel();

    private ModNetwork() {}

    public static void register() {
        // The discriminators 0, 1 and 2 identify the packets on the wire, so each must stay unique
        // and match on client and server.
        CHANNEL.messageBuilder(S2CAuraStatePacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CAuraStatePacket::encode)
                .decoder(S2CAuraStatePacket::decode)
                .consumerMainThread(S2CAuraStatePacket::handle)
                .add();
        CHANNEL.messageBuilder(S2CEmotePacket.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CEmotePacket::encode)
                .decoder(S2CEmotePacket::decode)
                .consumerMainThread(S2CEmotePacket::handle)
                .add();
        CHANNEL.messageBuilder(C2SPlayEmotePacket.class, 2, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SPlayEmotePacket::encode)
                .decoder(C2SPlayEmotePacket::decode)
                .consumerMainThread(C2SPlayEmotePacket::handle)
                .add();
    }

    /**
     * Sends the emote of an entity to every online player on the server.
     */
    public static void sendEmoteToAll(MinecraftServer server, int entityId, String emote) {
        S2CEmotePacket packet = new S2CEmotePacket(entityId, emote);
        // One packet object is built once and then sent to each player the server lists.
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), packet);
        }
    }

    public static void sendToLevel(ServerLevel level, S2CAuraStatePacket packet) {
        // Unlike sendEmoteToAll, the recipients come from this level's player list rather than
        // from the whole server.
        for (ServerPlayer p : level.m_6907_()) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), packet);
        }
    }

    public static void sendTo(ServerPlayer player, S2CAuraStatePacket packet) {
        // Sends to this one player alone; the supplier simply returns the given player.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
