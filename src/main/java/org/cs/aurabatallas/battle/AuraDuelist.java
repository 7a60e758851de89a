package org.cs.aurabatallas.battle;

import java.util.List;

/**
 * Punto de extension: una mob que implemente esta interfaz puede participar en los
 * combates de Aura Batallas y ejecutar danzas.
 */
public interface AuraDuelist {
    /** Danzas que sabe y que puede ejecutar. */
    List<String> auraDances();

    /** Ejecuta una danza. */
    void playAuraDance(String danceId);

    /** Llamado cuando pierde el duelo. */
    default boolean onAuraDefeat() {
        return false;
    }

    /** Duracion de una danza, en ticks. */
    default int auraDanceBeat(String danceId) {
        return 20;
    }
}
