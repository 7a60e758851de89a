package org.cs.aurabatallas.battle;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;

/**
 * NPCs de duelo: FakePlayers invulnerables que solo se guardan en memoria.
 */
public final class AuraNpc {
    private static final Map<UUID, FakePlayer> NPCS = new HashMap<>();

    private AuraNpc() {}

    /**
     * Spawnea un NPC en {@code pos}, ya mirando en {@code yRot}. Se anuncia a todos los
     * jugadores y entra a la lista viva; termina en {@link #remove}.
     */
    public static FakePlayer spawn(ServerLevel level, Vec3 pos, float yRot, String name) {
        GameProfile profile = new GameProfile(UUID.randomUUID(), name);
        FakePlayer npc = new FakePlayer(level, profile);
        npc.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        npc.m_146922_(yRot);
        npc.m_5616_(yRot);
        npc.m_5618_(yRot);
        npc.m_146926_(0f);
        npc.m_20331_(true); // invulnerable
        // El cliente necesita la info de jugador de este uuid para poder mostrar la entidad.
        MinecraftServer server = level.m_7654_();
        broadcast(server, ClientboundPlayerInfoUpdatePacket.m_247122_(List.of(npc)));
        level.m_7967_(npc);
        NPCS.put(npc.m_20148_(), npc);
        return npc;
    }

    /** El NPC vivo con ese uuid, o null. Los ya eliminados se purgan. */
    public static FakePlayer get(UUID id) {
        FakePlayer npc = NPCS.get(id);
        if (npc != null && npc.m_213877_()) { // la entidad ya fue eliminada
            NPCS.remove(id);
            return null;
        }
        return npc;
    }

    /** ¿Es un NPC de duelo? */
    public static boolean isNpc(UUID id) {
        return NPCS.containsKey(id);
    }

    public static boolean any() {
        return !NPCS.isEmpty();
    }

    /** Elimina un NPC y anuncia su salida a los jugadores. */
    public static void remove(MinecraftServer server, UUID id) {
        FakePlayer npc = NPCS.remove(id);
        if (npc == null) return;
        npc.m_146870_();
        broadcast(server, new ClientboundPlayerInfoRemovePacket(List.of(id)));
    }

    public static void removeAll(MinecraftServer server) {
        for (UUID id : new ArrayList<>(NPCS.keySet())) remove(server, id);
    }

    private static void broadcast(MinecraftServer server, Packet<?> packet) {
        if (server == null) return;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.f_8906_.m_9829_(packet);
        }
    }
}
