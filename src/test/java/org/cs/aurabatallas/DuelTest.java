/*
 * Covers duels between players and against the NPC rival: starting and ending them by command, the
 * voting audience, the loser's punishment and the ways a duel stops without a result. Each test
 * works only through console lines, the static managers and the entities they expose. battleOf
 * finds a player's duel, and horizontal measures flat distance from a point to check where
 * fighters, endermen and sunk losers end up. Ana starts at x 0.5 and a joined Beto at x 3.5, both
 * at z 0.5 and y 64.
 */
package org.cs.aurabatallas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingFallEvent;

import org.cs.aurabatallas.battle.AuraBattle;
import org.cs.aurabatallas.battle.AuraBattleManager;
import org.cs.aurabatallas.battle.AuraNpc;
import org.cs.aurabatallas.battle.AuraPunishment;
import org.junit.jupiter.api.Test;

/** Duelos entre jugadores y contra el NPC, el publico, el castigo y el ciclo de vida. */
class DuelTest extends HostTest {

    private static AuraBattle battleOf(String name) {
        return AuraBattleManager.getBattle(player(name).m_20148_());
    }

    /**
     * Leaves height out and uses only x and z, so a player back at y 64 can be compared against
     * 2.5 blocks.
     */
    private static double horizontal(Entity entity, double x, double z) {
        return Math.hypot(entity.m_20185_() - x, entity.m_20189_() - z);
    }

    @Test
    void aDuelOfTwoPlayersEndsWithAWinnerAndAPunishedLoser() {
        run("join Beto", "/summon minecraft:chicken 2 64 3");
        // A player cannot duel themself, and the optional number must be at least 3.
        assertTrue(run("/batallaaura Ana Ana").contains("[Ana] error: Un jugador no puede tener una batalla"));
        assertEquals("[Ana] error: Integer must not be less than 3, found 2", run("/batallaaura Ana Beto 2"));
        String start = run("/batallaaura Ana Beto 10");
        assertTrue(start.contains("[Ana] title: BATALLA DE AURA") && start.contains("[Beto] title: BATALLA DE AURA"));
        assertTrue(start.contains("[Beto] subtitle: Ana  vs  Beto"), start);
        // A duel started with 10 ends within 200 ticks, and every player gets the winner's name as
        // the title.
        String end = run("tick 200");
        assertTrue(end.contains("[Beto] subtitle: gano la batalla de aura"), end);
        boolean anaWon = end.contains("[Beto] title: Ana");
        assertTrue(anaWon || end.contains("[Beto] title: Beto"), end);
        // Forty ticks later the loser has been punished in one of two ways. Either it was
        // launched, with upward speed 0.95, or it sank and came back 2.5 blocks from its start at
        // y 64.
        run("tick 40");
        ServerPlayer loser = player(anaWon ? "Beto" : "Ana");
        double startX = anaWon ? 3.5 : 0.5;
        Vec3 v = loser.m_20184_();
        // A launch points away from the winner. If Ana won, Beto at x 3.5 flies toward larger x,
        // and if Beto won, Ana flies toward smaller x, hence the sign flip.
        boolean launched = v.f_82480_ == 0.95 && v.f_82479_ * (anaWon ? 1 : -1) > 0;
        boolean reappeared = Math.abs(horizontal(loser, startX, 0.5) - 2.5) < 1e-6 && loser.m_20186_() == 64;
        assertTrue(launched || reappeared, seen(loser.getName()));
        assertNull(battleOf("Ana"));
    }

    @Test
    void theAliasStartsADuelWhoseDancesStayPutWhenManual() {
        run("join Beto", "join Carla", "join Dani");
        // '/batalla aura' works as an alias of /batallaaura.
        assertTrue(run("/batalla aura Carla Dani manual").contains("[Carla] title: BATALLA DE AURA"));
        // By tick 61 the automatic duel has moved Ana off the opening aura_pose, while Carla's
        // manual duel keeps it.
        run("/batallaaura Ana Beto", "tick 61");
        assertNotEquals("aura_pose", battleOf("Ana").emoteA);
        assertEquals("aura_pose", battleOf("Carla").emoteA);
        assertTrue(seen("Carla").contains("playing aura_pose"));
    }

    @Test
    void anNpcRivalIsPlantedWithACrowdAndRemoved() {
        // When no rival is named, the NPC is the rival. It stands invulnerable at 0.50, 64, 4.50,
        // and eight villagers are spawned as audience.
        String start = run("/batallaaura npc");
        assertTrue(start.contains("[Ana] subtitle: Ana  vs  Rival"), start);
        assertTrue(start.contains("con 8 aldeanos de publico"), start);
        String rival = seen("Rival");
        assertTrue(rival.contains("Rival (0.50, 64.00, 4.50)") && rival.contains("invulnerable"), rival);
        assertEquals(8, run("look").lines().filter(l -> l.contains(" Villager ")).count());
        // A second removal fails because no NPC is left.
        assertTrue(run("/batallaaura npc quitar").contains("NPC retirado."));
        assertNull(seen("Rival"));
        assertEquals("[Ana] error: No hay ningun NPC puesto.", run("/batallaaura npc quitar"));
    }

    @Test
    void aWinnerIsDeclaredAndADuelIsEnded() {
        run("join Beto", "/batallaaura Ana Beto manual");
        // Declaring Beto the winner ends the duel and stops his dance. Afterwards neither ganador
        // nor terminar finds a duel for that player.
        String won = run("/batallaaura ganador Beto");
        assertTrue(won.contains("[Ana] title: Beto") && won.contains("[Ana] subtitle: gano la batalla de aura"), won);
        assertNull(battleOf("Ana"));
        assertFalse(seen("Beto").contains("playing"));
        assertEquals("[Ana] error: Ese jugador no esta en ninguna batalla de aura.", run("/batallaaura ganador Beto"));
        run("/batallaaura Ana Beto");
        // terminar cuts a duel short without a winner and prints this chat line.
        assertTrue(run("/batallaaura terminar Beto").contains("[Ana] chat: El duelo de aura se corto a medias."));
        assertNull(battleOf("Beto"));
        assertEquals("[Ana] error: Ese jugador no esta en ninguna batalla de aura.", run("/batallaaura terminar Ana"));
    }

    @Test
    void theCrowdVotesWithChickensWorthFiveAndOneTurnsTraitorAtTheEnd() {
        // One chicken and one villager watch. After 19 ticks the votes add up to 6, so the chicken
        // counts as five and the villager as one. The side with more votes has the larger aura
        // scale, which is above 1.
        run("join Beto", "/summon minecraft:chicken 2 64 3", "/summon minecraft:villager -2 64 3");
        run("/batallaaura Ana Beto 3", "tick 19");
        AuraBattle battle = battleOf("Ana");
        assertEquals(6, battle.votesA + battle.votesB);
        assertEquals(battle.votesA > battle.votesB, battle.scaleA > battle.scaleB);
        assertTrue(Math.max(battle.scaleA, battle.scaleB) > 1.0f);
        // The votes are copied before tick 20. On that tick exactly one voter's side differs from
        // the copy: the one that switched sides.
        Map<Integer, Boolean> before = new HashMap<>(battle.votes);
        assertTrue(run("tick 1").contains("se cambio de bando."));
        assertEquals(1, before.keySet().stream().filter(id -> before.get(id) != battle.votes.get(id)).count());
    }

    @Test
    void aCreeperSwellsThenVanishesAndAnEndermanJumpsNextToAFighter() {
        // The creeper stands near the arena and the enderman 20 blocks away from it.
        run("join Beto", "/summon minecraft:creeper -2 64 3", "/summon minecraft:enderman 0 64 20");
        run("/batallaaura Ana Beto manual", "tick 100");
        // After 100 ticks the enderman is between 3 and 5 blocks, measured flat, from Ana or from
        // Beto.
        Entity enderman = level().m_6443_(EnderMan.class, player("Ana").m_20191_().m_82400_(30), e -> true).get(0);
        double toAna = horizontal(enderman, 0.5, 0.5);
        double toBeto = horizontal(enderman, 3.5, 0.5);
        assertTrue(toAna >= 3 && toAna <= 5 || toBeto >= 3 && toBeto <= 5, "enderman at " + enderman.m_20182_());
        // By tick 165 the creeper is swelling, and 20 ticks later it is gone.
        run("tick 65");
        assertTrue(seen("Creeper").endsWith("swelling"));
        run("tick 20");
        assertNull(seen("Creeper"));
    }

    @Test
    void aSunkLoserReappearsTwoAndAHalfBlocksAwayAsItWas() {
        ServerPlayer ana = player("Ana");
        // sink lowers the player 0.085 per tick with no gravity and makes it invulnerable. After
        // 34 ticks the player is back at y 64, 2.5 blocks from 0.5, 0.5, with those flags cleared
        // and m_20147_ false.
        AuraPunishment.sink(ana);
        run("tick 1");
        assertEquals(64 - 0.085, ana.m_20186_(), 1e-9);
        assertTrue(seen("Ana").contains("invulnerable no-gravity"));
        run("tick 33");
        assertEquals(64, ana.m_20186_());
        assertEquals(2.5, horizontal(ana, 0.5, 0.5), 1e-6);
        assertFalse(ana.m_20147_());
        assertFalse(seen("Ana").contains("no-gravity"));
        // Beto leaves in the middle of a sink and is restored at once to y 64.
        run("join Beto");
        ServerPlayer beto = player("Beto");
        AuraPunishment.sink(beto);
        run("tick 10", "leave Beto");
        assertEquals(64, beto.m_20186_());
        assertFalse(beto.m_20147_());
    }

    @Test
    void aLaunchedLoserFliesAwayFromTheWinner() {
        run("join Beto");
        // Ana at x 0.5 is launched away from Beto at x 3.5: x speed -1.35, y speed 0.95 and no z
        // speed.
        AuraPunishment.launch(player("Ana"), player("Beto"));
        Vec3 v = player("Ana").m_20184_();
        assertEquals(-1.35, v.f_82479_, 1e-9);
        assertEquals(0.95, v.f_82480_, 1e-9);
        assertEquals(0, v.f_82481_, 1e-9);
        // The first fall event after a launch is cancelled, so the landing deals no fall damage.
        // The next fall event goes through.
        LivingFallEvent landing = new LivingFallEvent(player("Ana"));
        host.post(landing);
        assertTrue(landing.isCanceled());
        LivingFallEvent later = new LivingFallEvent(player("Ana"));
        host.post(later);
        assertFalse(later.isCanceled());
    }

    @Test
    void anNpcAlwaysSinks() {
        run("/batallaaura npc manual");
        FakePlayer npc = AuraNpc.get(battleOf("Ana").b);
        // Even when punished ten times with the level's random, the NPC never gets any speed, so
        // it is never launched. One tick later it has sunk by 0.085.
        for (int i = 0; i < 10; i++) {
            AuraPunishment.punish(npc, player("Ana"), level().f_46441_);
            assertEquals(0, npc.m_20184_().m_82556_());
        }
        run("tick 1");
        assertEquals(64 - 0.085, npc.m_20186_(), 1e-9);
    }

    @Test
    void leavingDyingOrGoingFarEndsADuelQuietly() {
        // Beto turns his own aura on first, so the test can check that leaving also clears it.
        run("join Beto", "join Carla", "join Dani", "Beto: /aura fuego");
        ServerPlayer beto = player("Beto");
        run("/batallaaura Ana Beto manual");
        // Each way out ends the duel within one tick and without the 'se corto' line: Beto
        // leaving, Carla teleported to x 100, and Dani through m_6074_.
        String left = run("leave Beto", "tick 1");
        assertNull(battleOf("Ana"));
        assertFalse(left.contains("se corto"), left);
        assertFalse(AuraBattleManager.hasSoloAura(beto));
        run("/batallaaura Ana Carla manual", "/tp Carla 100 64 0", "tick 1");
        assertNull(battleOf("Ana"));
        run("/batallaaura Ana Dani manual");
        player("Dani").m_6074_();
        run("tick 1");
        assertNull(battleOf("Ana"));
    }

    @Test
    void aPlayerWhoJoinsSeesTheAurasAndDancesInProgress() {
        // Ana rejoins after Beto and Carla's duel has begun and still receives the dance and the
        // auras: six draws, three for each fighter.
        run("join Beto", "join Carla", "/batallaaura Beto Carla manual", "leave Ana", "join Ana");
        assertTrue(seen("Beto").contains("playing aura_pose"));
        assertEquals(6, run("tick 1", "frame").lines().filter(l -> l.contains("draw:")).count());
    }

    @Test
    void stoppingTheServerEndsDuelsAndRemovesNpcs() {
        run("/batallaaura npc");
        FakePlayer npc = AuraNpc.get(battleOf("Ana").b);
        // Stopping the host makes the NPC's m_213877_ true, and AuraNpc then reports none left.
        host.stop();
        assertTrue(npc.m_213877_());
        assertFalse(AuraNpc.any());
    }
}
