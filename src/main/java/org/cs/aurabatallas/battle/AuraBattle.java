package org.cs.aurabatallas.battle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Un duelo de aura entre dos jugadores. */
public class AuraBattle {
    /** Los dos competidores. */
    public final UUID a;
    public final UUID b;
    /** En que dimension se libra. */
    public final ResourceKey<Level> dimension;
    /** Cuanto dura, en ticks. */
    public final int duration;
    /** Color de cada lado. */
    public final int colorA;
    public final int colorB;
    /** Cuantos ticks lleva corriendo. */
    public int tick;
    /** Ganador forzado, o null si no lo hay. */
    public UUID forcedWinner;
    /** Que baile esta haciendo cada lado ahora mismo. */
    public String emoteA = "";
    public String emoteB = "";
    /** Tick en el que vuelven a cambiar de baile. */
    public int nextDanceTick;
    /** Si el duelo se arranco a mano. */
    public boolean manual;
    /** Resultado de la ultima votacion: id del espectador -> {@code true} si vota al lado A. */
    public final Map<Integer, Boolean> votes = new HashMap<>();
    /** Votos ponderados de cada lado. */
    public int votesA;
    public int votesB;
    /** Tick en el que toca volver a contar votos. */
    public int nextVoteTick;
    /** Gusto del publico por cada baile de la partida. */
    public final Map<String, Float> taste = new HashMap<>();
    /** Tick en el que el gusto del publico se mueve un poco. */
    public int nextTasteTick;
    /** Ultimo lado que iba ganando la votacion. */
    public int lastLeader;
    /** Tamano actual de cada aura. */
    public float scaleA = 1.0f;
    public float scaleB = 1.0f;
    public boolean traitorDone;
    /** Id del creeper excitado, o -1. */
    public int excitedCreeper = -1;
    /** Ticks que lleva excitado. */
    public int creeperTicks;

    public AuraBattle(UUID a, UUID b, ResourceKey<Level> dimension, int duration, int colorA, int colorB) {
        this.a = a;
        this.b = b;
        this.dimension = dimension;
        this.duration = duration;
        this.colorA = colorA;
        this.colorB = colorB;
    }

    public boolean involves(UUID id) {
        return a.equals(id) || b.equals(id);
    }

    public boolean finished() {
        return tick >= duration;
    }
}
