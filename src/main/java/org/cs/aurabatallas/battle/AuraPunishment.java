/*
 * Punishes the loser of a duel either by launching them away from the winner or by sinking them
 * slowly into the ground and bringing them back nearby. punish chooses the mode: NPCs always sink,
 * and real players get a random pick. A launch marks the player's UUID in LAUNCHED so that onFall
 * cancels their next fall. A sink stores a Sinking snapshot in SINKING; each server tick lowers
 * the player from that snapshot until reappear runs. Logout and server shutdown put anyone still
 * sinking back at their starting point and clear the shared state.
 */
package org.cs.aurabatallas.battle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Castigo de fin de duelo: el perdedor sale volando sin sufrir dano, o se hunde
 * suavemente unos 3 bloques en la tierra y reaparece cerca en una direccion aleatoria.
 */
@Mod.EventBusSubscriber(modid = "aurabatallas")
public final class AuraPunishment {
    /** Ticks para hundirse ~3 bloques (0.085 blocks/tick ≈ 2.9). */
    private static final int SINK_TICKS = 34;
    /**
     * With SINK_TICKS at 34, the last lowering happens at tick 33, so the player reaches at most
     * 33 × 0.085 = 2.805 below startY before tick 34 triggers reappear.
     */
    private static final double SINK_SPEED = 0.085;
    /** Qué tan lejos del punto original va a reaparecer. */
    private static final double REAPPEAR_DISTANCE = 2.5;

    /**
     * Snapshot taken when sinking starts; each tick places the player from these fixed values
     * rather than from their current position, so nothing accumulates, and tick counts the ticks
     * already processed.
     */
    private static final class Sinking {
        final double startY;
        final double x;
        final double z;
        final float yRot;
        /**
         * Read before sink forces invulnerability on, so that reappear, logout and shutdown can
         * return the player to their earlier setting.
         */
        final boolean wasInvulnerable;
        int tick;

        Sinking(ServerPlayer player) {
            this.startY = player.m_20186_();
            this.x = player.m_20185_();
            this.z = player.m_20189_();
            this.yRot = player.m_146908_();
            this.wasInvulnerable = player.m_20147_();
        }
    }

    /**
     * Keyed by UUID: calling sink again for the same player replaces the snapshot and restarts the
     * tick count at zero.
     */
    private static final Map<UUID, Sinking> SINKING = new HashMap<>();
    /** Lanzados cuyo aterrizaje no hace dano. */
    private static final Set<UUID> LAUNCHED = new HashSet<>();

    private AuraPunishment() {}

    /** Aplica el castigo de fin de duelo al jugador perdedor. */
    public static void punish(ServerPlayer loser, ServerPlayer winner, RandomSource random) {
        // NPCs always take the sink path and are never launched.
        if (loser instanceof FakePlayer) {
            sink(loser);
            return;
        }
        if (random.m_188499_()) {
            launch(loser, winner);
        } else {
            sink(loser);
        }
    }

    /** Lanza al perdedor por el aire, alejandolo del ganador. */
    public static void launch(ServerPlayer loser, ServerPlayer winner) {
        Vec3 away = loser.m_20182_().m_82546_(winner.m_20182_());
        // A squared length below 1e-4 means the two players are under 0.01 blocks apart, which
        // gives no usable direction, so the push falls back to +Z.
        if (away.m_165925_() < 1.0E-4) {
            away = new Vec3(0, 0, 1);
        }
        // Y is dropped so the push is only horizontal, then scaled to length 1.35. For example,
        // away (3, 5, 4) becomes (3, 0, 4) / 5 × 1.35 = (0.81, 0, 1.08). The upward 0.95 is set
        // separately on the next line.
        Vec3 dir = new Vec3(away.f_82479_, 0, away.f_82481_).m_82541_().m_82490_(1.35);
        loser.m_20334_(dir.f_82479_, 0.95, dir.f_82481_);
        loser.f_19864_ = true;
        loser.f_19789_ = 0.0f;
        // The mark stays until the next fall event uses it up, or until logout or shutdown clears
        // it.
        LAUNCHED.add(loser.m_20148_());
        ServerLevel level = loser.m_284548_();
        level.m_6263_(null, loser.m_20185_(), loser.m_20186_(), loser.m_20189_(),
                SoundEvents.f_11913_, SoundSource.MASTER, 0.7f, 1.8f);
        level.m_8767_(ParticleTypes.f_123796_, loser.m_20185_(), loser.m_20186_() + 0.2, loser.m_20189_(),
                25, 0.4, 0.1, 0.4, 0.12);
    }

    /** Empieza a hundir al perdedor en la tierra. */
    public static void sink(ServerPlayer loser) {
        SINKING.put(loser.m_20148_(), new Sinking(loser));
        loser.m_20331_(true); // invulnerable mientras se hunde
        loser.m_20242_(true);
        ServerLevel level = loser.m_284548_();
        level.m_6263_(null, loser.m_20185_(), loser.m_20186_(), loser.m_20189_(),
                SoundEvents.f_11994_, SoundSource.MASTER, 1.0f, 0.6f);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs only in the END phase, and does nothing while no one is sinking.
        if (event.phase != TickEvent.Phase.END || SINKING.isEmpty()) return;
        MinecraftServer server = event.getServer();
        var itr = SINKING.entrySet().iterator();
        while (itr.hasNext()) {
            var entry = itr.next();
            // El perdedor puede ser un jugador real o un NPC (FakePlayer).
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            // Real players are looked up first, then NPCs. If neither is found, the entry is
            // dropped without restoring any state.
            if (player == null) player = AuraNpc.get(entry.getKey());
            Sinking state = entry.getValue();
            if (player == null) {
                itr.remove();
                continue;
            }
            state.tick++;
            // At tick 34 the player reappears instead of moving down again, and the entry is
            // removed.
            if (state.tick >= SINK_TICKS) {
                reappear(player, state);
                itr.remove();
                continue;
            }
            // Hundimiento gradual y suave
            double y = state.startY - state.tick * SINK_SPEED;
            // Placing the player at the snapshot's x and z on every tick cancels any sideways
            // drift while they sink.
            player.m_6021_(state.x, y, state.z);
            player.m_20256_(Vec3.f_82478_);
            // Particles appear every second tick at the original surface height (startY + 0.1),
            // not at the player's current depth.
            if (state.tick % 2 == 0) {
                player.m_284548_().m_8767_(
                        new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50493_.m_49966_()),
                        state.x, state.startY + 0.1, state.z, 6, 0.35, 0.05, 0.35, 0.02);
            }
        }
    }

    /** Reaparece a REAPPEAR_DISTANCE bloques del punto original, en direccion aleatoria. */
    private static void reappear(ServerPlayer player, Sinking state) {
        RandomSource random = player.m_284548_().f_46441_;
        // The angle falls in [0, 2π). For example, π/2 gives an x offset of 0 and a z offset of
        // +2.5.
        double angle = random.m_188500_() * Math.PI * 2.0;
        double x = state.x + Math.cos(angle) * REAPPEAR_DISTANCE;
        double z = state.z + Math.sin(angle) * REAPPEAR_DISTANCE;
        // The player reappears at the original height startY, not at the depth reached while
        // sinking.
        player.m_6021_(x, state.startY, z);
        player.m_146922_(state.yRot);
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0f;
        player.m_20242_(false);
        // Restaura la invulnerabilidad que tenia antes de hundirse.
        player.m_20331_(state.wasInvulnerable);
        ServerLevel level = player.m_284548_();
        level.m_6263_(null, x, state.startY, z, SoundEvents.f_12019_, SoundSource.MASTER, 1f, 0.5f);
        level.m_8767_(ParticleTypes.f_123759_, x, state.startY + 0.8, z, 20, 0.3, 0.5, 0.3, 0.05);
    }

    /** El lanzado cae de ~4 bloques: esa caida no hace dano. */
    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        // remove returns true only when the UUID was marked, so just one fall is cancelled and the
        // mark is cleared.
        if (LAUNCHED.remove(event.getEntity().m_20148_())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        LAUNCHED.remove(event.getEntity().m_20148_());
        // A player who leaves while sinking is put back at the starting point, so they are not
        // stored underground.
        Sinking state = SINKING.remove(event.getEntity().m_20148_());
        if (state != null && event.getEntity() instanceof ServerPlayer player) {
            player.m_6021_(state.x, state.startY, state.z); // no se guarda bajo tierra
            player.m_20242_(false);
            player.m_20331_(state.wasInvulnerable); // solo vuelve a como estaba
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Only real players are restored here; sinking NPCs are simply dropped when the map is
        // cleared.
        for (var entry : SINKING.entrySet()) {
            ServerPlayer player = event.getServer().m_6846_().m_11259_(entry.getKey());
            if (player != null) {
                player.m_6021_(entry.getValue().x, entry.getValue().startY, entry.getValue().z);
                player.m_20242_(false);
                player.m_20331_(entry.getValue().wasInvulnerable);
            }
        }
        SINKING.clear();
        LAUNCHED.clear();
    }
}
