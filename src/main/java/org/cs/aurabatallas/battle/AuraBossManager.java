package org.cs.aurabatallas.battle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.cs.aurabatallas.emote.Emotes;
import org.cs.aurabatallas.network.ModNetwork;
import org.cs.aurabatallas.network.S2CAuraStatePacket;

/**
 * Los duelos de aura contra un MOB. En cada ronda el publico vota entre el baile del jugador y el
 * del mob, y gana la ronda quien arranque mas vitoreo. Cada ronda ganada le quita aura al mob;
 * cuando se queda sin aura, cae.
 */
@Mod.EventBusSubscriber(modid = "aurabatallas")
public final class AuraBossManager {

    /**
     * Times are in server ticks. Per the comments, 100 ticks is 5 s.
     */
    private static final int ROUND_TICKS = 100;          // una ronda cada 5s
    private static final int VOTE_INTERVAL = 30;         // se vuelven a contar votos cada 1.5s
    private static final int TASTE_INTERVAL = 60;        // el publico cambia un poco su gusto
    private static final int TASTE_DRIFT = 6;            // cuantos bailes cambian de gusto cada vez
    private static final float TASTE_MAX = 6f;           // gusto maximo por baile
    private static final float PROXIMITY_BONUS = 1.5f;   // bonus al combatiente que el espectador tiene mas cerca
    private static final float PLAYER_BONUS = 2.5f;      // bonus fijo a favor del jugador
    private static final float VOTE_CHAOS = 3f;          // aleatoreo sobre el gusto del baile
    private static final float SCALE_MIN = 0.6f;         // con cero votos el aura queda mas pequeno
    private static final float SCALE_MAX = 1.7f;
    private static final float SCALE_LERP = 0.06f;       // suavidad con la que se hinla el tamano
    private static final float MOB_AURA_SCALE = 0.5f;
    private static final float CROWD_SWING = 14f;        // en que grado se cabecea el publico al compas
    private static final double CROWD_HOP = 0.22;        // un pequeno saltito en cada golpe del baile
    private static final double MAX_SEPARATION = 32.0;   // si se separan mucho, el duelo se corta
    private static final double SPECTATOR_RADIUS = 24.0; // quien de los mobitos cuenta como "la grada"
    private static final int MIN_CROWD = 8;              // por debajo de esto se avisa de que hay poco publico

    private static final List<AuraBossBattle> BATTLES = new ArrayList<>();
    private static int resyncTimer;

    private AuraBossManager() {}

    // ------------------------------------------------------- estado

    /** El mob retable mas cercano al jugador, o {@code null} si no hay. */
    public static Mob findChallenger(ServerPlayer player) {
        AABB box = player.m_20191_().m_82400_(SPECTATOR_RADIUS);
        Mob best = null;
        double bestDist = Double.MAX_VALUE;
        for (Mob mob : player.m_284548_().m_6443_(Mob.class, box, LivingEntity::m_6084_)) {
            if (!MonsterDuelists.isDuelable(mob)) {
                continue;
            }
            // This is a squared distance, the same measure that valid() compares against
            // MAX_SEPARATION squared.
            double d = mob.m_20280_(player);
            if (d < bestDist) {
                bestDist = d;
                best = mob;
            }
        }
        return best;
    }

    public static boolean isFighting(UUID player) {
        return get(player) != null;
    }

    /** El duelo en el que anda ese mob, o {@code null}. */
    public static AuraBossBattle getByMonster(int monsterId) {
        for (AuraBossBattle battle : BATTLES) {
            if (battle.monsterId == monsterId) {
                return battle;
            }
        }
        return null;
    }

    public static AuraBossBattle get(UUID player) {
        for (AuraBossBattle battle : BATTLES) {
            if (battle.player.equals(player)) {
                return battle;
            }
        }
        return null;
    }

    /** Arranca el duelo por aura contra ese mob. {@code false} si no es un enemigo retable. */
    public static boolean start(ServerPlayer player, Mob monster) {
        MonsterDuelists.Profile profile = MonsterDuelists.identify(monster);
        if (profile == null) {
            return false;
        }
        // Ends any earlier boss duel and any player-vs-player duel first, so the player is only
        // ever in one duel. Neither is announced.
        stop(player.m_20148_(), false);
        AuraBattleManager.stop(player.m_20148_(), false);
        ServerLevel level = player.m_284548_();

        // Colores al azar para cada lado.
        int[] colors = AuraColors.pickPair(level.f_46441_);
        ServerBossEvent bar = new ServerBossEvent(
                Component.m_237113_("Aura de " + profile.name()).m_130940_(ChatFormatting.LIGHT_PURPLE),
                BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.NOTCHED_6);
        bar.m_142711_(1f);
        AuraBossBattle battle = new AuraBossBattle(player.m_20148_(), monster.m_19879_(), monster.m_20148_(),
                level.m_46472_(), profile, colors[0], colors[1], bar);
        // Recorded before freezing so release() can tell whether the mob had AI of its own to get
        // back.
        battle.hadNoAi = monster.m_21525_();
        // Congela al mob y le quita el objetivo.
        monster.m_21557_(true);
        monster.m_6710_(null);
        // Taste is rolled for every shared emote first, then for the duelist's own dances. A name
        // in both lists keeps the second roll.
        rollTaste(battle, level.f_46441_, Emotes.ALL);
        // Si el mob tiene bailes propios, el publico tambien les coge gusto.
        if (monster instanceof AuraDuelist duelist && !duelist.auraDances().isEmpty()) {
            rollTaste(battle, level.f_46441_, duelist.auraDances());
        }
        // tick starts at 0 and is incremented before tickShow, so the first round closes on tick
        // 100.
        battle.nextRoundTick = ROUND_TICKS;
        rollMonsterDance(battle, monster, level.f_46441_);
        BATTLES.add(battle);

        for (ServerPlayer viewer : level.m_7654_().m_6846_().m_11314_()) {
            bar.m_6543_(viewer);
            AuraBattleManager.sendTitle(viewer,
                    Component.m_237113_("BATALLA DE AURA")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                    Component.m_237113_("").m_7220_(player.m_5446_().m_6881_().m_130940_(ChatFormatting.GOLD))
                            .m_7220_(Component.m_237113_("  vs  ").m_130940_(ChatFormatting.GRAY))
                            .m_7220_(Component.m_237113_(profile.name()).m_130940_(ChatFormatting.DARK_RED)));
        }
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11736_, SoundSource.MASTER, 1f, 0.5f);
        // This is only a warning. The duel starts anyway, and with no voters every round ties.
        if (findSpectators(level, player, monster).size() < MIN_CROWD) {
            player.m_213846_(Component.m_237113_("Casi no hay publico. Sin mobs mirando nadie vota y las rondas se quedan en empate.")
                    .m_130940_(ChatFormatting.YELLOW));
        }
        battle.emotePlayer = Emotes.AURA_POSE;
        ModNetwork.sendEmoteToAll(level.m_7654_(), player.m_19879_(), Emotes.AURA_POSE);
        AuraBattleManager.broadcastState(level.m_7654_());
        return true;
    }

    /** Corta el duelo(s) de ese jugador. */
    public static boolean stop(UUID player, boolean announce) {
        // Does not stop at the first match, so every duel for this player is removed.
        Iterator<AuraBossBattle> it = BATTLES.iterator();
        boolean removed = false;
        while (it.hasNext()) {
            AuraBossBattle battle = it.next();
            if (!battle.player.equals(player)) {
                continue;
            }
            release(battle);
            it.remove();
            removed = true;
            if (announce) {
                AuraBattleManager.broadcast(Component.m_237113_(
                        "El duelo contra " + battle.profile.name() + " se corto a medias.").m_130940_(ChatFormatting.GRAY));
            }
        }
        return removed;
    }

    /** Quita la barra y devuelve la IA al mob si la tenia al empezar. */
    private static void release(AuraBossBattle battle) {
        battle.bar.m_7706_();
        battle.bar.m_8321_(false);
        Mob monster = monsterOf(battle);
        if (monster != null) {
            // Only hands AI back when the mob had it before the duel, so a mob that started frozen
            // stays frozen.
            if (!battle.hadNoAi) {
                monster.m_21557_(false);
            }
        }
    }

    /** Apunta el baile que hace el jugador en su duelo. */
    public static void noteEmote(ServerPlayer player, String emote) {
        AuraBossBattle battle = get(player.m_20148_());
        if (battle != null) {
            battle.emotePlayer = emote;
        }
    }

    // ------------------------------------------------------- bucle

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so this runs once per server tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (BATTLES.isEmpty()) {
            return;
        }
        MinecraftServer server = event.getServer();
        boolean changed = false;
        Iterator<AuraBossBattle> it = BATTLES.iterator();
        while (it.hasNext()) {
            AuraBossBattle battle = it.next();
            ServerPlayer player = server.m_6846_().m_11259_(battle.player);
            Mob monster = monsterOf(battle);
            // A duel broken by logout, death, a dimension change, spectator mode or too much
            // distance is dropped without any message. Setting changed forces a resync this tick.
            if (!valid(player, monster, battle)) {
                release(battle);
                it.remove();
                changed = true;
                continue;
            }
            battle.tick++;
            tickShow(battle, player, monster);
            // Checked after tickShow, because that is where resolveRound can raise roundsWon.
            if (battle.monsterDefeated()) {
                // finish() runs before release(). If finish kills the mob, monsterOf then returns
                // null and no AI is restored on it.
                finish(server, battle, player, monster);
                release(battle);
                it.remove();
                changed = true;
            }
        }
        // Clients get the state right away when the duel list changes, otherwise every 20 ticks.
        // The timer does not move while there are no duels.
        if (changed || ++resyncTimer >= 20) {
            resyncTimer = 0;
            AuraBattleManager.broadcastState(server);
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Gives mobs their AI back before shutdown so none are left frozen.
        for (AuraBossBattle battle : BATTLES) {
            release(battle);
        }
        BATTLES.clear();
    }

    private static boolean valid(ServerPlayer player, Mob monster, AuraBossBattle battle) {
        if (player == null || monster == null || !player.m_6084_() || !monster.m_6084_()) {
            return false;
        }
        if (player.m_5833_()) {
            return false;
        }
        if (!player.m_9236_().m_46472_().equals(battle.dimension)) {
            return false;
        }
        // Compared squared: 32 * 32 = 1024.
        return player.m_20280_(monster) <= MAX_SEPARATION * MAX_SEPARATION;
    }

    private static void tickShow(AuraBossBattle battle, ServerPlayer player, Mob monster) {
        ServerLevel level = player.m_284548_();
        // Each tick the player's horizontal speed is cut to a quarter and vertical speed is kept.
        // The mob below loses all horizontal speed.
        player.m_20256_(player.m_20184_().m_82542_(0.25, 1, 0.25));
        // El mob queda quieto y te encara.
        monster.m_20256_(monster.m_20184_().m_82542_(0, 1, 0));
        AuraBattleManager.stare(monster, player, 0f);
        List<Mob> spectators = findSpectators(level, player, monster);

        // Every 60 ticks, TASTE_DRIFT dances get a fresh taste, so the crowd's favourite drifts
        // during the fight.
        if (battle.tick >= battle.nextTasteTick) {
            battle.nextTasteTick = battle.tick + TASTE_INTERVAL;
            rollTaste(battle, level.f_46441_, AuraBattleManager.pickSome(level.f_46441_, TASTE_DRIFT));
        }

        // El publico vota EN VIVO cada 1.5s: se acumulan los votos de la ronda y al final gana el de mas.
        if (battle.tick >= battle.nextVoteTick) {
            battle.nextVoteTick = battle.tick + VOTE_INTERVAL;
            recount(battle, spectators, player, monster, level.f_46441_);
            battle.roundScorePlayer += battle.votesPlayer;
            battle.roundScoreMonster += battle.votesMonster;
        }

        updateAuraScale(battle);

        int beatPlayer = Emotes.beat(battle.emotePlayer);
        // beat is a divisor below. The duelist's value is forced to at least 1.
        int beatMonster = battle.monsterDances && monster instanceof AuraDuelist duelist
                ? Math.max(1, duelist.auraDanceBeat(battle.emoteMonster))
                : Emotes.beat(battle.emoteMonster);

        // El publico de la grada baila por su bando: se cabecea y da un saltito en cada golpe del baile.
        for (Mob mob : spectators) {
            Boolean vote = battle.votes.get(mob.m_19879_());
            // A mob with no entry in votes, such as one that arrived after the last count, cheers
            // for whichever fighter is nearer.
            boolean forPlayer = vote == null
                    ? mob.m_20280_(player) <= mob.m_20280_(monster)
                    : vote;
            int beat = forPlayer ? beatPlayer : beatMonster;
            // The sign flips every beat ticks. With beat 10, ticks 0-9 swing +14 and ticks 10-19
            // swing -14.
            float swing = ((battle.tick / beat) % 2 == 0 ? CROWD_SWING : -CROWD_SWING);
            AuraBattleManager.stare(mob, forPlayer ? player : monster, swing);
            // At most one hop per beat, and only for mobs on the ground, so hops don't stack in
            // mid-air.
            if (battle.tick % beat == 0 && mob.m_20096_()) {
                mob.m_20256_(mob.m_20184_().m_82520_(0, CROWD_HOP, 0));
                mob.f_19812_ = true;
            }
        }

        // Particulas a los pies de los dos cada 8 ticks.
        if (battle.tick % 8 == 0) {
            level.m_8767_(ParticleTypes.f_123810_, player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_(),
                    3, 0.3, 0.1, 0.3, 0.01);
            level.m_8767_(ParticleTypes.f_123746_, monster.m_20185_(), monster.m_20186_() + 0.1, monster.m_20189_(),
                    3, 0.3, 0.1, 0.3, 0.01);
        }

        if (battle.tick >= battle.nextRoundTick) {
            battle.nextRoundTick = battle.tick + ROUND_TICKS;
            resolveRound(battle, player, monster, level);
        }
    }

    /** Cierra la ronda: gana el lado que arranco mas vitoreo. */
    private static void resolveRound(AuraBossBattle battle, ServerPlayer player, Mob monster,
            ServerLevel level) {
        int mine = battle.roundScorePlayer;
        int theirs = battle.roundScoreMonster;
        // Both scores are cleared on every outcome, so each round starts from zero.
        battle.roundScorePlayer = 0;
        battle.roundScoreMonster = 0;
        // A tie, including 0-0 with no spectators, leaves roundsWon unchanged.
        if (mine > theirs) {
            battle.roundsWon++;
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12275_, SoundSource.MASTER, 1f, 1.2f);
            level.m_8767_(ParticleTypes.f_123767_, monster.m_20185_(),
                    monster.m_20186_() + monster.m_20206_() * 0.6, monster.m_20189_(), 30, 0.6, 0.8, 0.6, 0.25);
            AuraBattleManager.broadcast(Component.m_237113_("Ronda " + battle.round + ": le ganas a "
                    + battle.profile.name() + ". Le queda " + Math.round(battle.monsterAura() * 100f) + "% de aura.")
                    .m_130940_(ChatFormatting.GREEN));
        } else if (theirs > mine) {
            // El mob gana la ronda y recupera aura.
            if (battle.roundsWon > 0) {
                battle.roundsWon--;
            }
            level.m_6263_(null, monster.m_20185_(), monster.m_20186_(), monster.m_20189_(),
                    SoundEvents.f_12363_, SoundSource.HOSTILE, 1f, 0.7f);
            AuraBattleManager.broadcast(Component.m_237113_("Ronda " + battle.round + ": "
                    + battle.profile.name() + " te gana la grada y recupera aura.").m_130940_(ChatFormatting.RED));
        } else {
            AuraBattleManager.broadcast(Component.m_237113_("Ronda " + battle.round + ": empate. La grada no se moja.")
                    .m_130940_(ChatFormatting.GRAY));
        }
        battle.round++;
        // Updated after roundsWon changes so the bar shows the new aura.
        battle.bar.m_142711_(battle.monsterAura());
        // The mob picks a new dance for the next round whatever the result.
        rollMonsterDance(battle, monster, level.f_46441_);
    }

    /** El mob se quedo sin aura: cae. */
    private static void finish(MinecraftServer server, AuraBossBattle battle, ServerPlayer player, Mob monster) {
        ServerLevel level = player.m_284548_();
        for (ServerPlayer viewer : server.m_6846_().m_11314_()) {
            AuraBattleManager.sendTitle(viewer,
                    Component.m_237113_(battle.profile.name() + " se quedo sin aura")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.LIGHT_PURPLE),
                    Component.m_237113_("").m_7220_(player.m_5446_().m_6881_().m_130940_(ChatFormatting.GOLD))
                            .m_7220_(Component.m_237113_(" gano la batalla").m_130940_(ChatFormatting.WHITE)));
        }
        level.m_8767_(ParticleTypes.f_123813_, monster.m_20185_(), monster.m_20186_() + monster.m_20206_() * 0.5,
                monster.m_20189_(), 8, 0.5, 0.5, 0.5, 0.0);
        level.m_8767_(ParticleTypes.f_123767_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                40, 0.5, 1.0, 0.5, 0.3);
        level.m_6263_(null, monster.m_20185_(), monster.m_20186_(), monster.m_20189_(),
                SoundEvents.f_12513_, SoundSource.MASTER, 1f, 0.8f);
        // Un AuraDuelist puede encargarse el mismo de su derrota; si no, cae de verdad.
        if (monster instanceof AuraDuelist duelist && duelist.onAuraDefeat()) {
            return;
        }
        monster.m_6074_();
        // The second call only runs if the mob is still alive after the first.
        if (monster.m_6084_()) {
            monster.m_146870_();
        }
    }

    // ------------------------------------------------------- publico

    /** Los mobs vivos dentro de la grada: una caja entre los dos combatientes. Nunca incluye al mob del duelo. */
    private static List<Mob> findSpectators(ServerLevel level, ServerPlayer player, Mob monster) {
        // The box is centred on the midpoint between the fighters and reaches 24 blocks each way.
        // The player is not a Mob, so only the duel mob has to be removed.
        Vec3 mid = player.m_20182_().m_82549_(monster.m_20182_()).m_82490_(0.5);
        AABB box = new AABB(mid, mid).m_82400_(SPECTATOR_RADIUS);
        List<Mob> mobs = level.m_6443_(Mob.class, box, LivingEntity::m_6084_);
        mobs.remove(monster);
        return mobs;
    }

    /** El publico vota a quien le gusta mas ahora mismo: gusto del baile + quien tienen al lado, con
     *  aleatoreo, peso de cada votante y un bonus fijo para el jugador. */
    private static void recount(AuraBossBattle battle, List<Mob> spectators, ServerPlayer player, Mob monster,
            RandomSource random) {
        battle.votes.clear();
        battle.votesPlayer = 0;
        battle.votesMonster = 0;
        float tastePlayer = battle.taste.getOrDefault(battle.emotePlayer, 0f);
        float tasteMonster = battle.taste.getOrDefault(battle.emoteMonster, 0f);
        for (Mob mob : spectators) {
            // Per voter: sp = tastePlayer + [0,3) + 2.5, and sm = tasteMonster + [0,3). The nearer
            // side gets another 1.5. With equal taste and the mob nearer, the player still leads
            // by 2.5 - 1.5 = 1 before randomness.
            float sp = tastePlayer + random.m_188501_() * VOTE_CHAOS;
            float sm = tasteMonster + random.m_188501_() * VOTE_CHAOS;
            // Equal distances count as nearer to the mob.
            if (mob.m_20280_(player) < mob.m_20280_(monster)) {
                sp += PROXIMITY_BONUS;
            } else {
                sm += PROXIMITY_BONUS;
            }
            sp += PLAYER_BONUS;
            // An exact tie in score goes to the player.
            boolean forPlayer = sp >= sm;
            battle.votes.put(mob.m_19879_(), forPlayer);
            // Totals add up weights, not mobs. One voter can count for more than one.
            int weight = AuraBattleManager.voteWeight(mob);
            if (forPlayer) {
                battle.votesPlayer += weight;
            } else {
                battle.votesMonster += weight;
            }
        }
    }

    /** El mob baila por su lado en cada ronda: si es un {@link AuraDuelist} elige de SUS bailes, si no
     *  tira de la lista neutral de emotes. */
    private static void rollMonsterDance(AuraBossBattle battle, Mob monster, RandomSource random) {
        if (monster instanceof AuraDuelist duelist) {
            List<String> own = duelist.auraDances();
            if (!own.isEmpty()) {
                String pick = own.get(random.m_188503_(own.size()));
                // The size check stops the reroll loop from spinning forever when there is only
                // one dance.
                if (own.size() > 1) {
                    while (pick.equals(battle.emoteMonster)) {
                        pick = own.get(random.m_188503_(own.size()));
                    }
                }
                battle.emoteMonster = pick;
                battle.monsterDances = true;
                duelist.playAuraDance(pick);
                return;
            }
        }
        battle.monsterDances = false;
        battle.emoteMonster = Emotes.randomDanceOtherThan(random, battle.emoteMonster);
    }

    /** Reparte un gusto nuevo entre los bailes dados. */
    private static void rollTaste(AuraBossBattle battle, RandomSource random, List<String> dances) {
        for (String dance : dances) {
            // Taste is uniform in [0, 6).
            battle.taste.put(dance, random.m_188501_() * TASTE_MAX);
        }
    }

    /** El aura del jugador se hincha segun la cuota del publico; la del mob ademas se apaga con su aura.
     *  Sin votos, los dos lados cuentan como mitad y mitad. */
    private static void updateAuraScale(AuraBossBattle battle) {
        int total = battle.votesPlayer + battle.votesMonster;
        // Example: 30 vs 10 votes gives share 0.75. The player's target is 0.6 + 0.75 * 1.1 =
        // 1.425. At half aura the mob's target is (0.6 + 0.25 * 1.1) * (0.45 + 0.275) = 0.875 *
        // 0.725 ≈ 0.634.
        float sharePlayer = total == 0 ? 0.5f : (float) battle.votesPlayer / total;
        // Each tick moves 6% of the remaining gap, so the size change is smooth.
        battle.scalePlayer = Mth.m_14179_(SCALE_LERP, battle.scalePlayer, scaleFor(sharePlayer));
        // The last factor runs from 1.0 at full aura down to 0.45 at zero aura.
        float targetM = scaleFor(1f - sharePlayer) * (0.45f + 0.55f * battle.monsterAura());
        battle.scaleMonster = Mth.m_14179_(SCALE_LERP, battle.scaleMonster, targetM);
    }

    private static float scaleFor(float share) {
        // Linear map: share 0 gives 0.6 and share 1 gives 1.7.
        return SCALE_MIN + share * (SCALE_MAX - SCALE_MIN);
    }

    private static Mob monsterOf(AuraBossBattle battle) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return null;
        }
        ServerLevel level = server.m_129880_(battle.dimension);
        if (level == null) {
            return null;
        }
        Entity entity = level.m_6815_(battle.monsterId);
        // Also returns null for a dead mob, which makes valid() end the duel.
        return entity instanceof Mob mob && mob.m_6084_() ? mob : null;
    }

    // ------------------------------------------------------- sincronia de auras

    /** Agrega los auras de los duelos con jefe al estado que se manda a todos. */
    public static void collectAuraEntries(MinecraftServer server, List<S2CAuraStatePacket.Entry> entries) {
        for (AuraBossBattle battle : BATTLES) {
            ServerPlayer player = server.m_6846_().m_11259_(battle.player);
            if (player != null) {
                entries.add(new S2CAuraStatePacket.Entry(player.m_19879_(), battle.colorPlayer,
                        battle.tick, battle.scalePlayer, false));
            }
            // The mob's aura is sent even when the player is offline, until the tick loop drops
            // the duel.
            entries.add(new S2CAuraStatePacket.Entry(battle.monsterId, battle.colorMonster,
                    battle.tick, battle.scaleMonster, false));
            ServerLevel level = server.m_129880_(battle.dimension);
            if (level == null) {
                continue;
            }
            for (Map.Entry<Integer, Boolean> vote : battle.votes.entrySet()) {
                // Voters that no longer exist in the duel's level are skipped. Each remaining
                // voter shows the colour of the side it voted for at scale 0.5, and only these
                // entries pass true as the last argument.
                if (level.m_6815_(vote.getKey()) == null) {
                    continue;
                }
                entries.add(new S2CAuraStatePacket.Entry(vote.getKey(),
                        vote.getValue() ? battle.colorPlayer : battle.colorMonster,
                        battle.tick, MOB_AURA_SCALE, true));
            }
        }
    }

}
