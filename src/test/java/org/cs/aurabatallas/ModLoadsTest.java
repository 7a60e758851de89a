/*
 * Checks what the mod leaves in the host's boot output and the lists its /aura command prints. The
 * boot lines are read from out, as HostTest filled it before any command ran. They must show nine
 * event subscribers, the commands with the batalla alias, the channel with its three packets, the
 * animation layer, two key mappings and the shader.
 */
package org.cs.aurabatallas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.cs.aurabatallas.battle.AuraColors;
import org.cs.aurabatallas.emote.Emotes;
import org.junit.jupiter.api.Test;

class ModLoadsTest extends HostTest {

    @Test
    void theModLoadsWithEverythingRegistered() {
        String boot = String.join("\n", out);
        assertTrue(boot.contains("org.cs.aurabatallas.Aurabatallas constructed"), boot);
        String subscribers = boot.lines().filter(l -> l.startsWith("[boot] subscribers:")).findFirst().orElseThrow();
        // The count splits the subscribers line on commas, so nine entries give nine parts.
        assertEquals(9, subscribers.split(",").length, subscribers);
        assertTrue(boot.matches("(?s).*commands: .*batallaaura.*") && boot.contains("batalla,"), boot);
        assertTrue(boot.contains("channel aurabatallas:main: S2CAuraStatePacket, S2CEmotePacket, C2SPlayEmotePacket"));
        assertTrue(boot.contains("animation layer aurabatallas:aura_layer"));
        assertTrue(boot.contains("key mappings: key.aurabatallas.wheel, key.aurabatallas.stop"));
        assertTrue(boot.contains("shaders: aurabatallas:aura"));
    }

    @Test
    void listsTheDancesAndTheColours() {
        // Both lists are printed in the order of Emotes.ALL and AuraColors.NAMES, which hold 34
        // dances and 14 colours.
        String dances = run("/aura lista");
        assertEquals(34, Emotes.ALL.size());
        assertTrue(dances.startsWith("[Ana] chat: Bailes disponibles: " + String.join(", ", Emotes.ALL)), dances);
        String colours = run("/aura colores");
        assertEquals(14, AuraColors.NAMES.size());
        assertTrue(colours.contains("Colores de aura: " + String.join(", ", AuraColors.NAMES)), colours);
        assertEquals("[Ana] error: No existe el baile 'nada'. Mira /aura lista.", run("/aura nada"));
    }
}
