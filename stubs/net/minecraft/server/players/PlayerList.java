// Stand-in for Minecraft's PlayerList: the players online.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> m_11314_() { // getPlayers
        // A snapshot; Minecraft returns the live list of players.
        return List.copyOf(players);
    }

    public ServerPlayer m_11259_(UUID id) { // getPlayer
        return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayerByName(String name) {
        // Matches case exactly, while Minecraft's lookup ignores case.
        return players.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    public void m_240416_(Component message, boolean overlay) { // broadcastSystemMessage
        for (ServerPlayer player : players) {
            player.f_8906_.show(overlay ? "actionbar" : "chat", message.getString());
        }
    }

    public void add(ServerPlayer player) {
        players.add(player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
    }
}
