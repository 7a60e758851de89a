// Stand-in for Minecraft's ClientLevel: what the local client shows of the server's level. Every
// server entity appears under the same id; players (FakePlayers too) as AbstractClientPlayers that
// follow their server position, other entities as the server's own objects.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel server;
    private final Map<Integer, AbstractClientPlayer> players = new HashMap<>();

    public ClientLevel(ServerLevel server) {
        this.server = server;
    }

    @Override
    public long m_46467_() { // getGameTime, kept in step with the server's
        return server.m_46467_();
    }

    @Override
    public Entity m_6815_(int id) { // getEntity
        return view(server.m_6815_(id));
    }

    @Override
    public List<Entity> entities() {
        List<Entity> shown = new ArrayList<>();
        for (Entity entity : server.entities()) {
            shown.add(view(entity));
        }
        return shown;
    }

    private Entity view(Entity entity) {
        if (!(entity instanceof Player player)) {
            return entity;
        }
        AbstractClientPlayer shown = players.computeIfAbsent(entity.m_19879_(),
                id -> new AbstractClientPlayer(this, player.m_36316_()));
        shown.copyFrom(entity);
        return shown;
    }
}
