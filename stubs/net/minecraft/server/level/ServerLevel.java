// Stand-in for Minecraft's ServerLevel: the server's level, flat ground at y = 64; particles are only recorded.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    /** Particles sent here: only recorded. */
    public final List<ParticleOptions> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer m_7654_() { // getServer
        return server;
    }

    public List<ServerPlayer> m_6907_() { // players
        return m_6443_(ServerPlayer.class, new net.minecraft.world.phys.AABB(-3e7, -3e7, -3e7, 3e7, 3e7, 3e7),
                p -> true);
    }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) { // sendParticles
        particles.add(particle);
        // Returns the count asked for; Minecraft returns how many players the particles were sent
        // to.
        return count;
    }

    /** A tick of the game time and of every entity. */
    public void tick() {
        gameTime++;
        for (Entity entity : entities()) {
            entity.tick();
        }
    }
}
