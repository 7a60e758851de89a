/*
 * Holds a fixed named palette of RGB aura colors, offering lookup by name, a random draw, and a
 * random pair kept apart by squared RGB distance.
 */
package org.cs.aurabatallas.battle;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.RandomSource;

/** Paleta fija de colores de las auras de los duelistas. */
public final class AuraColors {
    /**
     * Insertion order keeps NAMES and VALUES aligned index for index.
     */
    private static final Map<String, Integer> NAMED = new LinkedHashMap<>();
    static {
        NAMED.put("naranja", 0xFFB43C);
        NAMED.put("morado", 0xB05CFF);
        NAMED.put("cian", 0x3CE8FF);
        NAMED.put("lima", 0x8CFF3C);
        NAMED.put("rosa", 0xFF5CC8);
        NAMED.put("rojo", 0xFF3C3C);
        NAMED.put("azul", 0x4C7CFF);
        NAMED.put("amarillo", 0xFFE83C);
        NAMED.put("turquesa", 0x3CFFB4);
        NAMED.put("blanco", 0xF0F0FF);
        NAMED.put("violeta", 0x8C3CFF);
        NAMED.put("verde", 0x3CFF6E);
        NAMED.put("coral", 0xFF7C4C);
        NAMED.put("oro", 0xFFD24C);
    }

    /**
     * Must stay below the static block, since static fields initialize in textual order and an
     * earlier copy would be empty.
     */
    public static final List<String> NAMES = List.copyOf(NAMED.keySet());

    private static final List<Integer> VALUES = List.copyOf(NAMED.values());

    private AuraColors() {}

    /** Color con ese nombre, o -1 si no existe. */
    public static int byName(String name) {
        return NAMED.getOrDefault(name, -1);
    }

    public static int random(RandomSource random) {
        return VALUES.get(random.m_188503_(VALUES.size()));
    }

    /** Elige dos colores al azar, intentando (hasta 20 veces) que no se parezcan. */
    public static int[] pickPair(RandomSource random) {
        int a = random(random);
        int b = a;
        int tries = 0;
        // Since b starts equal to a, at least one redraw always happens; after 20 redraws the last
        // b is returned even if still similar.
        while (tooSimilar(a, b) && tries++ < 20) {
            b = random(random);
        }
        return new int[] { a, b };
    }

    private static boolean tooSimilar(int a, int b) {
        int dr = (a >> 16 & 255) - (b >> 16 & 255);
        int dg = (a >> 8 & 255) - (b >> 8 & 255);
        int db = (a & 255) - (b & 255);
        // Squared RGB distance; naranja against oro gives 0+900+256=1156, so that pair counts as
        // too similar.
        return dr * dr + dg * dg + db * db < 22000;
    }
}
