package org.cs.aurabatallas.battle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.level.Level;

import org.cs.aurabatallas.emote.Emotes;

/**
 * Un duelo de aura contra un MOB, por rondas. En cada ronda el publico vota entre el baile del
 * jugador y el del mob; gana la ronda quien saque mas votos. Cada ronda que le ganas le quita
 * aura al mob hasta que se queda sin ella.
 */
public class AuraBossBattle {
    /** El jugador del duelo. */
    public final UUID player;
    /** El mob, por id de entidad y UUID. */
    public final int monsterId;
    public final UUID monsterUuid;
    /** Dimension donde se libra. */
    public final ResourceKey<Level> dimension;
    /** Datos del enemigo (nombre y numero de rondas). */
    public final MonsterDuelists.Profile profile;
    /** Color de cada lado. */
    public final int colorPlayer;
    public final int colorMonster;
    /** Ticks desde que empezo. */
    public int tick;
    /** Rounds que el jugador ya gano. El aura del mob se apaga cuando llega a {@code profile.rounds()}. */
    public int roundsWon;
    /** Tick en el que se decide el siguiente round. */
    public int nextRoundTick;
    /** Round actual. */
    public int round = 1;
    /** Que baile esta haciendo cada lado ahora mismo. */
    public String emotePlayer = Emotes.AURA_POSE;
    public String emoteMonster = Emotes.AURA_POSE;
    /** Resultado de la ultima votacion del publico: id del espectador -> {@code true} si vota al jugador. */
    public final Map<Integer, Boolean> votes = new HashMap<>();
    /**
     * Weighted totals from the last recount only, not head counts. They feed the aura size and are
     * added into the round scores.
     */
    public int votesPlayer;
    public int votesMonster;
    /** Tick en el que toca volver a contar votos. */
    public int nextVoteTick;
    /** Gusto del publico por cada baile de la partida (se vuelve a tirar cada cierto tiempo). */
    public final Map<String, Float> taste = new HashMap<>();
    /** Si el mob esta haciendo uno de sus propios bailes de {@link AuraDuelist}. */
    public boolean monsterDances;
    /** Tick en el que el gusto del publico se mueve un poco. */
    public int nextTasteTick;
    /** Votos acumulados en la ronda en curso: el que arranca mas vitoreo gana el round. */
    public int roundScorePlayer;
    public int roundScoreMonster;
    /** Tamano actual de cada aura. */
    public float scalePlayer = 1.0f;
    public float scaleMonster = 1.0f;
    /** Si el mob tenia la IA apagada cuando empezo el duelo (para restaurarsela al terminar). */
    public boolean hadNoAi;
    /** Barra con el aura que le queda al mob. */
    public final ServerBossEvent bar;

    public AuraBossBattle(UUID player, int monsterId, UUID monsterUuid, ResourceKey<Level> dimension,
            MonsterDuelists.Profile profile, int colorPlayer, int colorMonster, ServerBossEvent bar) {
        this.player = player;
        this.monsterId = monsterId;
        this.monsterUuid = monsterUuid;
        this.dimension = dimension;
        this.profile = profile;
        this.colorPlayer = colorPlayer;
        this.colorMonster = colorMonster;
        this.bar = bar;
    }

    /** Fraccion de aura que le queda al mob: 1 al empezar, 0 cuando lo derrotas por completo. */
    public float monsterAura() {
        // Fraction of aura left, e.g. 5 rounds with 2 won gives 1 - 2/5 = 0.6. The clamp keeps the
        // bar at 0 if roundsWon ever passes the round count.
        return Math.max(0f, 1f - (float) roundsWon / profile.rounds());
    }

    /** True si ya le ganaste todos los rounds. */
    public boolean monsterDefeated() {
        // Uses >= rather than == so a count past the total still ends the duel. The manager checks
        // this every tick, right after the round logic.
        return roundsWon >= profile.rounds();
    }
}
