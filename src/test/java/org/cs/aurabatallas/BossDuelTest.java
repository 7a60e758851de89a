/*
 * Drives boss duels through console lines on the host that HostTest boots: summoning entities,
 * running /batallaaura jefe and advancing ticks, then checking the chat, title, subtitle and
 * bossbar lines printed for each player and the monster's look line. Some tests reach into the
 * AuraBossBattle returned by duelOf and overwrite its round scores or votes between ticks. A run
 * of tick 99 and then tick 1 sets a score just before the round that closes on the hundredth tick
 * is judged. Bailarin implements AuraDuelist to exercise the interface offered to other mods.
 */
package org.cs.aurabatallas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.level.Level;

import org.cs.aurabatallas.battle.AuraBossBattle;
import org.cs.aurabatallas.battle.AuraBossManager;
import org.cs.aurabatallas.battle.AuraDuelist;
import org.cs.aurabatallas.battle.MonsterDuelists;
import org.junit.jupiter.api.Test;

/** Duelos contra monstruos: rondas, perfiles y la API para otros mods. */
class BossDuelTest extends HostTest {

    /**
     * Finds the named player's boss duel through AuraBossManager, passing the same id call that
     * DuelTest's battleOf uses.
     */
    private static AuraBossBattle duelOf(String name) {
        return AuraBossManager.get(player(name).m_20148_());
    }

    @Test
    void aFrozenMonsterLosesItsAuraRoundByRoundUntilItFalls() {
        // Before any monster is summoned the command must fail with this error, so the later start
        // depends on the summon.
        assertTrue(run("/batallaaura jefe").contains("[Ana] error: No hay ningun monstruo que acepte duelos"));
        run("/summon tomjerrycursed:tom_maldito 0 64 5");
        // Eight chickens stand near the arena as audience, so the start must not print the 'Casi
        // no hay publico' warning that the round test gets with none.
        for (int i = 0; i < 8; i++) {
            run("/summon minecraft:chicken " + (i - 4) + " 64 2");
        }
        String start = run("/batallaaura jefe");
        assertTrue(start.contains("[Ana] bossbar: Aura de Tom Maldito shown, 100%"), start);
        assertTrue(start.contains("[Ana] subtitle: Ana  vs  Tom Maldito"), start);
        assertFalse(start.contains("Casi no hay publico"));
        // While the duel holds the monster, its look line ends in no-AI.
        assertTrue(seen("tomjerrycursed:tom_maldito").endsWith("no-AI"));
        // The first round closes after 100 ticks. The loop then adds up to 60 more 100-tick steps
        // and stops as soon as the defeat line appears.
        StringBuilder all = new StringBuilder(run("tick 100"));
        assertTrue(all.toString().contains("[Ana] chat: Ronda 1:"), all.toString());
        for (int i = 0; i < 60 && !all.toString().contains("se quedo sin aura"); i++) {
            all.append(run("tick 100"));
        }
        assertTrue(all.toString().contains("[Ana] title: Tom Maldito se quedo sin aura"), all.toString());
        assertTrue(all.toString().contains("[Ana] subtitle: Ana gano la batalla"));
        assertTrue(all.toString().contains("[Ana] bossbar: Aura de Tom Maldito removed"));
        // After the defeat the monster is no longer seen at all.
        assertNull(seen("tomjerrycursed:tom_maldito"));
    }

    @Test
    void aDuelForAnotherPlayerNeedsABlueyOfKindFour() {
        // A story character with CharacterKind 2 does not take duels, so challenging one for Beto
        // fails until a character of kind 4 is summoned.
        run("join Beto", "/summon mod_bluey:story_character 3 64 5 {CharacterKind:2}");
        assertTrue(run("/batallaaura jefe Beto").contains("[Ana] error: No hay ningun monstruo"));
        run("/summon mod_bluey:story_character 4 64 5 {CharacterKind:4}");
        String start = run("/batallaaura jefe Beto");
        assertTrue(start.contains("[Beto] subtitle: Beto  vs  Bluey maldita"), start);
        // Ana, who ran the command, still sees the bossbar, while the subtitle names Beto as the
        // fighter.
        assertTrue(start.contains("[Ana] bossbar: Aura de Bluey maldita shown, 100%"), start);
        assertNotNull(duelOf("Beto"));
    }

    @Test
    void listsTheMonsterProfiles() {
        // Each profile line gives the display name, the entity id and the number of rounds, which
        // is three for both built-in monsters.
        String list = run("/batallaaura jefe lista");
        assertTrue(list.startsWith("[Ana] chat: Monstruos que aceptan duelo de aura:"), list);
        assertTrue(list.contains("[Ana] chat:   Bluey maldita  (mod_bluey:story_character, 3 rondas)"), list);
        assertTrue(list.contains("[Ana] chat:   Tom Maldito  (tomjerrycursed:tom_maldito, 3 rondas)"), list);
    }

    @Test
    void aRoundIsWonLostOrTiedByTheCheers() {
        run("/summon tomjerrycursed:tom_maldito 0 64 5");
        // No audience is summoned, so the start warns about the empty crowd and only the scores
        // the test sets decide the rounds.
        assertTrue(run("/batallaaura jefe").contains("[Ana] chat: Casi no hay publico."));
        AuraBossBattle battle = duelOf("Ana");
        // Ninety-nine ticks leave round 1 open. Setting roundScorePlayer to 10 before the
        // hundredth tick wins it, and the bar drops from 100% to 67%, one third of the aura for
        // one of three rounds.
        run("tick 99");
        battle.roundScorePlayer = 10;
        String won = run("tick 1");
        assertTrue(won.contains("Ronda 1: le ganas a Tom Maldito. Le queda 67% de aura."), won);
        assertTrue(won.contains("[Ana] bossbar: Aura de Tom Maldito 67%"), won);
        // In round 2 only the monster's score is set, yet the round is lost rather than tied 10 to
        // 10, so the player's score from round 1 no longer counts. The monster's aura goes back to
        // 100%.
        run("tick 99");
        battle.roundScoreMonster = 10;
        String lost = run("tick 1");
        assertTrue(lost.contains("Ronda 2: Tom Maldito te gana la grada y recupera aura."), lost);
        assertTrue(lost.contains("[Ana] bossbar: Aura de Tom Maldito 100%"), lost);
        // With neither score touched, the third round is a tie.
        assertTrue(run("tick 100").contains("Ronda 3: empate. La grada no se moja."));
        // roundsWon ends at 0 after a win, a loss and a tie, so the loss undid the earlier win.
        assertEquals(0, battle.roundsWon);
    }

    @Test
    void aCutDuelGivesTheMonsterItsAiBackUnlessItHadNone() {
        run("/summon tomjerrycursed:tom_maldito 0 64 5", "/batallaaura jefe");
        // The monster is looked up in the level by the monsterId that the duel keeps.
        Mob tom = (Mob) level().m_6815_(duelOf("Ana").monsterId);
        // m_21525_ is true while the duel holds the monster and false once the cut gives it back.
        assertTrue(tom.m_21525_());
        String cut = run("/batallaaura terminar Ana");
        assertTrue(cut.contains("[Ana] chat: El duelo contra Tom Maldito se corto a medias."), cut);
        assertTrue(cut.contains("[Ana] bossbar: Aura de Tom Maldito removed"), cut);
        assertFalse(tom.m_21525_());
        // The test sets m_21557_(true) before a second duel, and after that cut the same check
        // stays true.
        tom.m_21557_(true);
        run("/batallaaura jefe", "/batallaaura terminar Ana");
        assertTrue(tom.m_21525_());
    }

    /** Un mob de otro mod con sus propios bailes. */
    static final class Bailarin extends Mob implements AuraDuelist {
        /**
         * Records every dance id the mob is asked to play, in order, so the test can check which
         * dances the duel chose.
         */
        final List<String> danced = new ArrayList<>();

        Bailarin(EntityType<? extends Mob> type, Level level) {
            super(type, level);
        }

        @Override
        public List<String> auraDances() {
            return List.of("giro", "salto");
        }

        @Override
        public void playAuraDance(String danceId) {
            danced.add(danceId);
        }

        @Override
        public int auraDanceBeat(String danceId) {
            // Returns 7 for every dance, and the test expects the chicken's vote jump on the
            // seventh tick of the round.
            return 7;
        }

        @Override
        public boolean onAuraDefeat() {
            // Returns true, and the test then expects the mob to be kept: m_6084_ is still true
            // after the defeat.
            return true;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void anotherModsDuelistDancesItsOwnDancesAtItsBeatAndHandlesItsDefeat() {
        // Registers the profile for the test entity id before the mob is made, so a duel accepts
        // it. With 1 in the rounds position, winning one round already brings the defeat.
        MonsterDuelists.register(new MonsterDuelists.Profile("test:bailarin", "Bailarin", 1, null, 0));
        Bailarin mob = new Bailarin((EntityType<Mob>) EntityType.byId("test:bailarin"), level());
        mob.m_6034_(0, 64, 4);
        level().m_7967_(mob);
        run("/summon minecraft:chicken 0 64 2");
        // The only chicken within 5 blocks of the mob's box is the audience member whose vote the
        // test forces.
        Chicken chicken = level().m_6443_(Chicken.class, mob.m_20191_().m_82400_(5), c -> true).get(0);
        assertTrue(run("/batallaaura jefe").contains("[Ana] bossbar: Aura de Bailarin shown"));
        AuraBossBattle battle = duelOf("Ana");
        // At the start the mob was told to dance exactly once, with the battle's emoteMonster.
        assertEquals(List.of(battle.emoteMonster), mob.danced);
        run("tick 2");
        // Two ticks into the round the chicken's vote is forced to false.
        battle.votes.put(chicken.m_19879_(), false);
        run("tick 4");
        // Through tick 6 the chicken's vertical speed stays 0. On tick 7, the beat that
        // auraDanceBeat returns, it becomes 0.22.
        assertEquals(0, chicken.m_20184_().f_82480_, 1e-9);
        run("tick 1");
        assertEquals(0.22, chicken.m_20184_().f_82480_, 1e-9);
        // After 92 more ticks (7 + 92 = 99), setting the scores to 10 and 0 wins the only round on
        // tick 100.
        run("tick 92");
        battle.roundScorePlayer = 10;
        battle.roundScoreMonster = 0;
        assertTrue(run("tick 1").contains("[Ana] title: Bailarin se quedo sin aura"));
        // By the defeat the mob has danced twice, with two different dances, both taken from its
        // own list.
        assertEquals(2, mob.danced.size());
        assertNotEquals(mob.danced.get(0), mob.danced.get(1));
        assertTrue(List.of("giro", "salto").containsAll(mob.danced));
        assertTrue(mob.m_6084_());
    }
}
