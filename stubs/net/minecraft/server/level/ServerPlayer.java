// Stand-in for Minecraft's ServerPlayer: a player on the server, with its connection and permission level.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this); // connection
    public int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
    }

    public ServerLevel m_284548_() { // serverLevel
        return (ServerLevel) level;
    }

    public void m_213846_(Component message) { // sendSystemMessage
        f_8906_.show("chat", message.getString());
    }
}
