// Stand-in for Minecraft's MinecraftServer: the integrated server with one level, its players and commands.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    public PlayerList m_6846_() { // getPlayerList
        return playerList;
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) { // getLevel
        // Only the overworld exists, so other dimensions give null; Minecraft also loads the
        // nether and the end.
        return Level.OVERWORLD.equals(dimension) ? overworld : null;
    }

    public ServerLevel m_129783_() { // overworld
        return overworld;
    }

    public CommandDispatcher<CommandSourceStack> getCommands() {
        return commands;
    }
}
