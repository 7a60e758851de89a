/*
 * Checks the client side of dances and auras through the same console host. Commands change what
 * each player's look line shows as playing, frame lines report what the aura renderer drew, and
 * key and click lines drive the dance wheel screen. draws ticks once so the state reaches the
 * client, renders one frame and keeps only the draw lines. wheel reads the open wheel's screen
 * line and returns the dance names of its numbered slots.
 */
package org.cs.aurabatallas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.cs.aurabatallas.battle.AuraBattle;
import org.cs.aurabatallas.battle.AuraBattleManager;
import org.cs.aurabatallas.client.ClientAuraState;
import org.cs.aurabatallas.emote.Emotes;
import org.junit.jupiter.api.Test;

/** Bailes, aura propia y el cliente: paquetes, animaciones, teclas, la rueda y el aura pintada. */
class ClientTest extends HostTest {

    private List<String> draws() {
        return run("tick 1", "frame").lines().filter(l -> l.contains(" draw: ")).toList();
    }

    /** Los bailes de la rueda abierta, en orden. */
    private List<String> wheel() {
        // The prefix '  screen Bailes: ' is 17 characters long and is cut off before splitting on
        // ' | '. Only parts shaped like digit, dot, space are kept, and their first three
        // characters are dropped, so '3. dab' gives 'dab'.
        String screen = run("look").lines().filter(l -> l.startsWith("  screen Bailes: ")).findFirst().orElseThrow();
        return Arrays.stream(screen.substring(17).split(" \\| "))
                .filter(s -> s.matches("\\d\\. .*")).map(s -> s.substring(3)).toList();
    }

    @Test
    void dancesPlayOnEveryClientAndStop() {
        run("join Beto");
        assertEquals("[Ana] chat: Ana -> griddy", run("/aura griddy"));
        run("/aura dab Beto");
        // The look line reports the animation together with its 10-tick INOUTSINE fade in.
        assertTrue(seen("Ana").endsWith("playing griddy (fade in 10 ticks, INOUTSINE)"), seen("Ana"));
        assertTrue(seen("Beto").contains("playing dab "));
        assertEquals("[Ana] error: No existe el baile 'nada'. Mira /aura lista.", run("/aura nada"));
        // When Beto uses the form with a target player, it is rejected as an incorrect argument.
        assertEquals("[Beto] error: Incorrect argument for command", run("Beto: /aura dab Ana"));
        assertEquals("[Ana] chat: Beto vuelve a la normalidad", run("/aura parar Beto"));
        assertFalse(seen("Beto").contains("playing"));
        run("/aura parar");
        assertFalse(seen("Ana").contains("playing"));
    }

    @Test
    void anOwnAuraIsToggledScaledColouredAndDrawn() {
        run("join Beto");
        // Beto stands at x 3.5, so his aura is drawn there: one ground layer at scale 2.81 in the
        // cian colour and two flame layers, three draws for a single aura.
        assertEquals("[Beto] chat: Aura al 2.5x", run("Beto: /aura fuego 2.5 cian"));
        List<String> draws = draws();
        assertEquals(3, draws.size(), draws.toString());
        assertTrue(draws.get(0).contains("aura_ground.png at (3.50, 64.02, 0.50) scale 2.81 color (0.24, 0.91, 1.00)"),
                draws.get(0));
        assertTrue(draws.get(1).contains("aura_flame.png at (3.50, ") && draws.get(2).contains("aura_flame.png"));
        // The scale is capped at 5.0, and the colour must be one of the names that /aura colores
        // lists.
        assertEquals("[Ana] error: Float must not be more than 5.0, found 9.0", run("/aura fuego 9"));
        assertEquals("[Ana] error: No existe el color 'nada'. Mira /aura colores.", run("/aura fuego 1 nada"));
        // Without a scale the command toggles, so Beto's aura goes off and the next frame draws
        // nothing.
        assertEquals("[Beto] chat: Aura apagada", run("Beto: /aura fuego"));
        assertEquals("[Ana] frame: nothing drawn", run("tick 1", "frame"));
    }

    @Test
    void onesOwnAuraShowsOnlyInThirdPersonAndLeavingClearsThem() {
        assertEquals("[Ana] chat: Aura encendida", run("/aura fuego"));
        // Ana's own aura is not drawn in first person. After F5 changes the view, its three layers
        // appear.
        assertEquals("[Ana] frame: nothing drawn", run("tick 1", "frame"));
        run("key F5");
        assertEquals(3, draws().size());
        // Leaving empties ClientAuraState.
        run("leave Ana");
        assertTrue(ClientAuraState.isEmpty());
    }

    @Test
    void aVotersSmallAuraHasOneLayerAndNoGround() {
        // A manual duel with one chicken nearby. After 20 ticks the chicken, at x 2.0, carries a
        // small aura of a single flame layer and no ground layer.
        run("join Beto", "/summon minecraft:chicken 2 64 3", "/batallaaura Ana Beto manual", "tick 20");
        List<String> atChicken = draws().stream().filter(l -> l.contains(" at (2.00, ")).toList();
        assertEquals(1, atChicken.size());
        assertTrue(atChicken.get(0).contains("aura_flame.png"));
    }

    @Test
    void theWheelDealsEightDancesSendsThePickAndStops() {
        run("key V", "tick 1");
        List<String> hand = wheel();
        // The hand holds eight different dances, all from Emotes.DANCES. Key 3 picks the third
        // slot, index 2, and closes the screen.
        assertEquals(8, new HashSet<>(hand).size());
        assertTrue(Emotes.DANCES.containsAll(hand));
        assertEquals("[Ana] screen closed: Bailes", run("key 3"));
        assertTrue(seen("Ana").contains("playing " + hand.get(2) + " "));
        // X stops the dance, and ESC closes a reopened wheel without picking anything.
        run("key X", "tick 1");
        assertFalse(seen("Ana").contains("playing"));
        run("key V", "tick 1", "key ESC");
        assertNull(Minecraft.m_91087_().f_91080_);
    }

    @Test
    void aClickPicksTheSlotUnderThePointerButNotInTheDeadZone() {
        run("key V", "tick 1");
        List<String> hand = wheel();
        // A click at 220,125 is in the dead zone and leaves the wheel open. A click at 283,145
        // lands on the third slot.
        run("click 220 125");
        assertNotNull(Minecraft.m_91087_().f_91080_);
        run("click 283 145");
        assertTrue(seen("Ana").contains("playing " + hand.get(2) + " "));
    }

    @Test
    void aPickInsideADuelBecomesTheBattleDanceAndHoldsOffTheChange() {
        run("join Beto", "/batallaaura Ana Beto", "tick 10", "key V", "tick 1");
        String pick = wheel().get(0);
        // Inside a duel, the pick from slot 1 becomes Ana's battle dance, emoteA. It is still
        // there 60 ticks later, past the tick-61 change that DuelTest sees in an automatic duel.
        run("key 1", "tick 60");
        AuraBattle battle = AuraBattleManager.getBattle(player("Ana").m_20148_());
        assertEquals(pick, battle.emoteA);
        assertTrue(seen("Ana").contains("playing " + pick + " "));
    }

    @Test
    void suggestsDanceAndColourNames() {
        // Tab completion offers dance names after /aura and colour names after a scale.
        assertEquals("[Ana] suggestions: griddy", run("tab /aura gri"));
        assertEquals("[Ana] suggestions: cian", run("tab /aura fuego 2 ci"));
    }
}
